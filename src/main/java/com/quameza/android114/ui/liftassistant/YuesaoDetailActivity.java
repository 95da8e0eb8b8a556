/*
 * Loads and shows one Yuesao profile and starts booking from it. onStart calls loadDetail, which
 * parses the entry from the intent's data extra, binds the views and sends that JSON as the detail
 * request; onResult hands a successful reply to showDetail. showDetail fills the views and
 * prepares saveParams and the description tag. onClick later reads these to open the booking
 * screen or the full description screen.
 */
package com.quameza.android114.ui.liftassistant;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.android114.common.ImageLoader;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuesaoDetailActivity extends LiftAssistantBaseActivity implements View.OnClickListener {

	private final String TAG = "YuesaoDetailActivity";
	private ImageView imageView;
	private TextView nameView;
	private TextView marketPriceView;
	private TextView memberPriceView;
	private TextView statusView;
	private TextView sexView;
	private TextView ageView;
	private TextView hometownView;
	private TextView educationView;
	private TextView experienceView;
	private TextView descriptionView;
	private TextView recordsTitleView;
	private TextView recordsView;
	private Button actionButton;

	private JSONObject detailData = new JSONObject();
	private JSONObject saveParams;

	private void loadDetail() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String detailData = bundle.getString("data");
		// Kept as the request body. The views are looked up again on every start because
		// loadDetail runs from onStart.
		this.detailData = AppUtil.parseJsonObject(detailData);

		nameView = (TextView) findViewById(R.id.name);
		marketPriceView = (TextView) findViewById(R.id.marketprice);
		memberPriceView = (TextView) findViewById(R.id.memberprice);
		statusView = (TextView) findViewById(R.id.status);
		sexView = (TextView) findViewById(R.id.sex);
		ageView = (TextView) findViewById(R.id.age);
		hometownView = (TextView) findViewById(R.id.hometown);
		educationView = (TextView) findViewById(R.id.educationLevel);
		experienceView = (TextView) findViewById(R.id.experience);
		descriptionView = (TextView) findViewById(R.id.description);
		// The description view only shows a fixed underlined link text; showDetail stores the real
		// description in its tag.
		descriptionView.setText(Html.fromHtml("<font color='blue'><u>  点击查看</u></font>"));
		descriptionView.setOnClickListener(this);
		recordsTitleView = (TextView) findViewById(R.id.recordsTitle);
		recordsView = (TextView) findViewById(R.id.records);
		imageView = (ImageView) findViewById(R.id.img);
		actionButton = (Button) findViewById(R.id.btn);
		actionButton.setOnClickListener(this);

		UiUtil.setBoldText((TextView) findViewById(R.id.descriptionTitle));
		UiUtil.setBoldText((TextView) findViewById(R.id.recordsTitle));

		apiRequest.request("get-yuesao-detail", this.detailData, this, 1);
	}

	private void showDetail(JSONObject data) {
		// The title joins name and level with a dash: name X and level 3 give X-3, followed by the
		// fixed suffix.
		nameView.setText(AppUtil.optString(data, "name") + "-" + AppUtil.optString(data, "level") + "月嫂");
		UiUtil.setBoldText(nameView);
		marketPriceView.setText("￥" + AppUtil.optString(data, "priceMarket") + "/月");
		memberPriceView.setText("￥" + AppUtil.optString(data, "priceMember") + "/月");
		UiUtil.setBoldText(memberPriceView);
		// 保存预约所需的信息
		this.saveParams = new JSONObject();
		try {
			// empId comes from the profile id and lifeMoney from the member price, both as
			// strings. A JSON failure is only logged, which leaves a partly filled object that
			// onClick still passes on.
			saveParams.put("empId", AppUtil.optString(data, "id"));
			saveParams.put("lifeType", "月嫂");
			saveParams.put("lifeMoney", AppUtil.optString(data, "priceMember"));
		} catch (Exception e) {
			AppUtil.logError(TAG + e.toString());
		}
		statusView.setText(AppUtil.optString(data, "statusCnName"));
		sexView.setText(AppUtil.optString(data, "sex"));
		ageView.setText(AppUtil.optString(data, "age") + "岁");
		hometownView.setText(AppUtil.optString(data, "hometown"));
		educationView.setText(AppUtil.optString(data, "educationLevel"));
		experienceView.setText(AppUtil.optString(data, "experience") + "年");
		// 保存至tag属性中，点击跳转到详情页显示
		descriptionView.setTag(AppUtil.optString(data, "description"));// 个人简介
		JSONArray schedules = AppUtil.optJsonArray(data, "schedules");
		// Each schedule is prefixed with a line break, so entries A and B become a string starting
		// with a newline, then A, a newline, and B. An empty list leaves the string empty, and the
		// records views keep their layout visibility.
		String recordsStr = "";
		for (int i = 0; i < schedules.length(); i++) {
			try {
				recordsStr = recordsStr + "\n" + schedules.getString(i);
			} catch (JSONException e) {
				AppUtil.logError(TAG + e.toString());
			}
		}
		if (!StringUtils.isEmpty(recordsStr)) {
			recordsTitleView.setVisibility(View.VISIBLE);
			recordsView.setVisibility(View.VISIBLE);
			recordsView.setText(recordsStr);
		}

		// The picture value goes into the image view's tag. The loader is then given the decor
		// view and the img id.
		imageView.setTag(AppUtil.optString(data, "picture"));
		ImageLoader.getInstance(activity).loadImages(this.getWindow().getDecorView(), new int[] { R.id.img });
	}

	@Override
	public void onResult(String actionName, ServiceResult result) {
		boolean success = 0 == result.getCode();
		if (success) {
			if ("get-yuesao-detail".endsWith(actionName)) {
				this.showDetail(result.getData());
			}
		} else if (!StringUtils.isEmpty(result.getMessage())) {
			showToast(result.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == this.actionButton) {
			// saveParams stays null until a detail reply arrives, so an early tap shows a toast
			// instead of opening the booking screen.
			if (!isLoggedIn()) {
				this.toLogin();
			} else if (saveParams == null) {
				showToast("获取服务项目失败!");
			} else {
				openActivity("YuesaoSaveActivity", YuesaoSaveActivity.class, saveParams);
			}
		} else if (v == descriptionView) {
			JSONObject params = new JSONObject();
			try {
				// Before the detail arrives the tag is null, so toString throws. The error is only
				// logged, and the info screen opens with an empty object.
				params.put("description", descriptionView.getTag().toString());
			} catch (Exception e) {
				AppUtil.logError(TAG + e.toString());
			}
			openActivity("YuesaoInfoActivity", YuesaoInfoActivity.class, params);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.yuesao_detail);
	}

	@Override
	protected void onStart() {
		super.onStart();
		initTitle("详细信息", false);
		this.loadDetail();
	}

}
