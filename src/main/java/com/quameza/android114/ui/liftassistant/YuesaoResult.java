/*
 * Shows the outcome of a Yuesao booking from the intent's data extra and offers two links: the
 * order number opens the order list, and the bottom link opens the life-service home. onStart
 * looks up the views and renders the result each time the screen starts.
 */
package com.quameza.android114.ui.liftassistant;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

public class YuesaoResult extends LiftAssistantBaseActivity implements View.OnClickListener {

	private TextView titleView7;
	private TextView hintView;
	private TextView orderView;
	private TextView orderNumView;
	private TextView backHomeView;// 返回生活服务首页
	private LinearLayout orderLayout;

	private void initViews() {
		orderLayout = (LinearLayout) findViewById(R.id.lyt_ysOrder);
		titleView7 = (TextView) findViewById(R.id.ys_retTitle);
		hintView = (TextView) findViewById(R.id.ys_retInfo);
		orderView = (TextView) findViewById(R.id.ys_retOder);
		orderNumView = (TextView) findViewById(R.id.ys_retOderNum);
		backHomeView = (TextView) findViewById(R.id.backHome);
		this.showResult();
	}

	private void showResult() {
		// Without extras the method returns before the back-home link gets its text and click
		// listener.
		if (getIntent() == null || getIntent().getExtras() == null) {
			return;
		}
		Bundle bundle = getIntent().getExtras();
		JSONObject data = AppUtil.parseJsonObjectOrEmpty(bundle.getString("data"));

		// 0 means the booking succeeded, 1 means it failed with a server message, and any other
		// value is shown as an error. Only the success case reveals the order row.
		int yuesaoResult = AppUtil.optInt(data, "yuesaoResult");
		UiUtil.setBoldText(titleView7);
		UiUtil.setBoldText(orderView);
		// order success
		if (yuesaoResult == 0) {
			orderLayout.setVisibility(View.VISIBLE);
			titleView7.setText("预订成功！");
			hintView.setHint("请您保持联系人的手机通畅，我们尽快与您取得联系。");
			String paySerial = AppUtil.optString(data, "paySerial");
			orderNumView.setText(Html.fromHtml("<font color='blue'><u>" + paySerial + "</u></font>"));
			// The order number is clickable only in the success case, so the first branch of
			// onClick can fire only after a successful booking.
			orderNumView.setOnClickListener(this);
			// failed
		} else if (1 == yuesaoResult) {
			titleView7.setText("预订失败！");
			hintView.setHint(AppUtil.optString(data, "msg"));
			// error
		} else {
			titleView7.setText("获取预订结果信息失败！");
		}

		backHomeView.setText(Html.fromHtml("<font color='blue'><u>返回生活服务首页</u></font>"));
		backHomeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == orderNumView) {
			JSONObject params = new JSONObject();
			try {
				params.put("from", "life_od");
			} catch (JSONException e) {
				AppUtil.logVerbose("" + e.toString());
			}
			// Opens the order list, which loads its first page when it starts.
			this.openActivity("LifeOrderActivity", LifeOrderActivity.class, params);
		} else if (v == backHomeView) {
			this.openActivity("YuesaoLifeHome", LifeHome.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.yuesao_result);
	}

	@Override
	protected void onStart() {
		super.onStart();
		initTitle("预订结果", false);
		initViews();
	}
}
