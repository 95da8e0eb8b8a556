/*
 * Shows the details of one coupon order. onCreate parses the order JSON passed in the intent's
 * "data" extra and sends its id to the coupon order detail service. The reply comes back through
 * onResult, since this activity is the listener. onResult fills six text views, some from the
 * nested couponOrder object and some from top-level fields of the response data.
 */
package com.quameza.android114.ui.picks.couponOrder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponOrderDetailActivity extends BaseTitleActivity implements ResultListener {
	private JSONObject orderData;
	private JSONObject requestParams;

	private void loadOrderDetail() {
		requestParams = new JSONObject();
		try {
			// The "id" field of the order passed in from the list becomes the "orderId" sent to
			// the service.
			requestParams.put("orderId", AppUtil.optString(orderData, "id"));
			// Request type 1 with the loading indicator on; the reply is handed to onResult
			// because this activity is passed as the listener.
			requestData(ServiceUrls.couponOrderDetailUrl, requestParams, 1, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void requestData(String url, JSONObject jsonObject, int requestType, boolean loading) {
		httpRequest.request(url, jsonObject, this, requestType, loading);
	}

	@Override
	public void onResult(String url, ServiceResult serviceResult) {
		// Only code 1 is handled; any other code leaves the views as laid out, with no message.
		if (serviceResult.getCode() == 1) {
			JSONObject jsonData = serviceResult.getData();
			if (jsonData != null) {
				JSONObject couponOrder = AppUtil.optJsonObject(jsonData, "couponOrder");

				// The order of these ids fixes the indexes below: views[0] is the coupon name and
				// views[5] the tip text.
				int[] ids = { R.id.name, R.id.parValue, R.id.status, R.id.limitAmount, R.id.expiredDate, R.id.explan, };
				View[] views = findViews(ids);

				TextView view = ((TextView) views[0]);
				view.setText("代金券：" + AppUtil.optString(couponOrder, "couponInfoName"));
				view = ((TextView) views[1]);
				view.setText("序列号：" + AppUtil.optString(couponOrder, "serialNum"));
				view = ((TextView) views[2]);
				view.setText("密码：" + AppUtil.optString(couponOrder, "authCode"));
				view = ((TextView) views[3]);
				// Par value, expiry date and tip are read from the top level of the response, not
				// from couponOrder.
				view.setText("面值：" + AppUtil.optString(jsonData, "parvalue"));
				view = ((TextView) views[4]);
				view.setText("有效期：" + AppUtil.optString(jsonData, "expiredDate"));
				view = ((TextView) views[5]);
				view.setText(AppUtil.optString(jsonData, "tip"));
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.couponorder_detail);
		initTitle("团购券订单详情", false);

		// The extras are not null-checked here, so the caller must supply them with the order JSON
		// under "data".
		Bundle bundle = getIntent().getExtras();
		orderData = AppUtil.parseJsonObjectOrEmpty(bundle.getString("data"));

		loadOrderDetail();
	}
}
