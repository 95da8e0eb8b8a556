/*
 * Shows one business hall. onCreate reads the "data" extra, sends that object's "id" to
 * businessHallBaseUrl, and onResult fills the views from the "businessHall" object in the response
 * and keeps it in businessData. The call and map buttons act only once businessData is set, so
 * taps made before a successful response do nothing. The right title button leaves for
 * BusinessHallHome.
 */
package com.quameza.android114.ui.businesshall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.gym.GymMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessHallDetail extends BaseTitleActivity implements View.OnClickListener, ResultListener {
	private TextView	pathText;
	private TextView	nameText;
	private TextView	phoneText;
	private TextView	addressText;
	private TextView	scopeText;
	private Button		rightButton;
	private Button		callButton;
	/**
	 * Null until a successful response; onClick checks it before dialing or opening the map.
	 */
	private JSONObject	businessData;

	@Override
	public void onResult(String id, ServiceResult res) {
		// Only result code 1 updates the views; any other code leaves them as the layout set them.
		if (res.getCode() == 1) {
			businessData = AppUtil.optJsonObject(res.getData(), "businessHall");
			nameText.setText(AppUtil.optString(businessData, "name"));
			phoneText.setText("电话：" + AppUtil.optString(businessData, "phone"));
			addressText.setText("地址：" + AppUtil.optString(businessData, "address"));
			String businessScope = AppUtil.optString(businessData, "businessScope");
			// An empty scope leaves the scope view untouched instead of showing a bare label.
			if (!businessScope.equals("")) {
				scopeText.setText("业务范围：" + businessScope);
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (v == rightButton) {
			// finish() comes first, so this screen leaves the back stack before the home screen
			// opens.
			finish();
			openActivity("BusinessHallHome", BusinessHallHome.class);
		} else if (v == callButton) {
			if (businessData != null) {
				String phone = AppUtil.optString(businessData, "phone");
				if (StringUtils.isEmpty(phone)) {
					showToast("暂无电话！");
					return;
				}
				// Only the first comma-separated entry is dialed: "A,B" splits to ["A","B"] and
				// only "A" is checked and called.
				String[] phoneString = phone.split(",");
				if (phoneString != null && phoneString.length > 0) {
					// An entry that fails both the mobile and the landline check gets the same
					// toast as a missing phone.
					if (StringUtils.isMobileNumber(phoneString[0]) || StringUtils.isPhoneNumber(phoneString[0])) {
						UiUtil.callWithConfirm(activity, phoneString[0], "营业厅", "SERVICE");
					} else {
						showToast("暂无电话！");
					}
				}
			}
		}else if (v.getId()==R.id.map) {
			if (businessData != null) {
				Intent intent=new Intent(this, GymMap.class);
				// The whole hall record goes to the map screen as a JSON string under "data".
				intent.putExtra("data", businessData.toString());
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.business_hall_detail);
		initTitleWithButtons("营业厅", false, "营业厅", "SERVICE");

		pathText = (TextView) findViewById(R.id.path);
		nameText = (TextView) findViewById(R.id.name);
		phoneText = (TextView) findViewById(R.id.phone);
		addressText = (TextView) findViewById(R.id.addr);
		scopeText = (TextView) findViewById(R.id.businessScope);
		rightButton = (Button) findViewById(R.id.right_bt);
		callButton = (Button) findViewById(R.id.call);
		callButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		findViewById(R.id.map).setOnClickListener(this);
		pathText.setText("营业厅列表>营业厅详情");
		/**
		 * 解析并显示营业厅详细内容
		 */
		JSONObject intentDataObject = AppUtil.parseJsonObjectOrEmpty(getIntent().getExtras().getString("data"));

		// Only the hall id is sent; onResult gets the full record back. The extras bundle is read
		// without a null check, so this screen needs a "data" extra to start.
		try {
			JSONObject params = new JSONObject().put("id", AppUtil.optString(intentDataObject, "id"));
			httpRequest.request(ServiceUrls.businessHallBaseUrl, params, this, 1, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
