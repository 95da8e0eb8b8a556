/*
 * Shows one flight ticket order and lets the user cancel or pay it. onCreate takes orderNum and
 * fullPrice from the "data" extra and stores orderNum in cancelParams, the body of both the detail
 * and cancel requests. onResume fetches the detail every time the screen returns. onResult tells
 * the two replies apart by URL, either binding the detail or marking the order cancelled. Pay
 * opens PayCreditActivity with the order number and full price from the extra.
 */
package com.quameza.android114.ui.picks.flights;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FilghtsOrderDetailActivity extends BaseFlightsActivity implements View.OnClickListener, ResultListener {

	private TextView orderIdView;
	private TextView orderTimeView;
	private TextView statusView;
	private TextView moneyView;
	private TextView flightInfoView;
	private TextView takeInfoView;
	private Button cancelButton;
	private Button payButton;

	private JSONObject orderDetail;
	/**
	 * Built once in onCreate and sent unchanged with both the detail and cancel requests.
	 */
	private JSONObject cancelParams = new JSONObject();

	private String orderNum;
	private String fullPrice;

	private void initViews() {
		orderIdView = (TextView) findViewById(R.id.OrderId);
		orderTimeView = (TextView) findViewById(R.id.OrderTime);
		statusView = (TextView) findViewById(R.id.oderStatus);
		moneyView = (TextView) findViewById(R.id.oderMoney);
		flightInfoView = (TextView) findViewById(R.id.flightInfo);
		takeInfoView = (TextView) findViewById(R.id.takeInfo);

		cancelButton = (Button) findViewById(R.id.canleOrder);
		payButton = (Button) findViewById(R.id.topay);

		cancelButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	/**
	 * Decides button visibility from status and takeoff time, then fills the order fields and two
	 * HTML text blocks.
	 */
	private void bindOrder(JSONObject detail) {
		String status = AppUtil.optString(detail, "orderStatus");
		String takeoffTime = AppUtil.optString(detail, "takeoffTime");

		// Statuses "6", "10", "11" and "12" hide cancel outright; for any other status it is
		// hidden once takeoffTime is no longer after now.
		if(status.equals("6") || status.equals("10") || status.equals("11") || status.equals("12")) {
			cancelButton.setVisibility(View.GONE);
		} else {
			if (!AppUtil.isDateAfterNow(takeoffTime, "yyyy-MM-dd HH:mm:ss")) { //当前日期在起飞日期之后、
				cancelButton.setVisibility(View.GONE);
			}
		}

		// This method only ever hides buttons, so a later detail reply cannot make them visible
		// again.
		if(!status.equals("1") || !AppUtil.isDateAfterNow(takeoffTime, "yyyy-MM-dd HH:mm:ss")) {//状态不是1、  或  当前日期在起飞日期之后
			payButton.setVisibility(View.GONE);
		}

		orderIdView.setText(AppUtil.optString(detail, "orderNum"));
		orderTimeView.setText(AppUtil.optString(detail, "createTime"));
		statusView.setText(AppUtil.optString(detail, "orderStatusCH"));
		moneyView.setText(AppUtil.optString(detail, "payStatusCH"));

		//书写样式
		StringBuffer builder = new StringBuffer()
		.append("<font color='#979797'>航&nbsp;班&nbsp;号：</font>" + AppUtil.optString(detail, "airline") + "<br>")
		.append("<font color='#979797'>航空公司：</font>" + AppUtil.optString(detail, "airCompanyName") + "<br>")
		.append("<font color='#979797'>起飞时间：</font>" + takeoffTime + "<br>")
		.append("<font color='#979797'>起飞地点：</font>" + AppUtil.optString(detail, "takeoffAirportName") + "<br>")
		.append("<font color='#979797'>到达时间：</font>" + AppUtil.optString(detail, "arriveTime") + "<br>")
		.append("<font color='#979797'>到达地点：</font>" + AppUtil.optString(detail, "arriveAirportName") + "<br>")
		.append("<font color='#979797'>机建燃油费：</font> ￥" + AppUtil.optString(detail, "airportFee") + "+" + AppUtil.optString(detail, "fuelFee") + "<br>")
		.append("<font color='#979797'>票&nbsp;&nbsp;价：</font> ￥" + AppUtil.optString(detail, "parvalue") + "(" + AppUtil.optString(detail, "cabin") + ")" + "<br>");

		// Html.fromHtml renders the grey labels; detail values are inserted as they are, without
		// escaping.
		flightInfoView.setText(Html.fromHtml(builder.toString()));

		StringBuffer takeBuffer = new StringBuffer();
		// The three fields are '|'-separated lists matched by index. For example, names "A|B" with
		// insureNum "1|2" give two lines; idCards and insureNums need at least as many entries as
		// names.
		String[] names = AppUtil.optString(detail, "passengerName").split("\\|");
		String[] idCards = AppUtil.optString(detail, "passengerIdCard").split("\\|");
		String[] insureNums = AppUtil.optString(detail, "insureNum").split("\\|");
		for (int i = 0; i < names.length; i++) {
			takeBuffer.append( names[i] + " " + insureNums[i] + "份保险<br>" + idCards[i] + "<br>");
		}
		takeInfoView.setText(Html.fromHtml(takeBuffer.toString()));
	}

	private void requestAction(String url) {
		// Request type 1 with the loading indicator; the same params go to whichever URL is given.
		httpRequest.request(url, cancelParams, this, 1, true);
	}

	@Override
	public void onResult(String url, ServiceResult bsResult) {
		if (bsResult.getCode() == 1) {
			// Overwritten by the cancel reply as well as the detail reply.
			orderDetail = bsResult.getData();
			if (url.equals(ServiceUrls.airTicketOrderDetailUrl)) {
				bindOrder(orderDetail);
			} else if (ServiceUrls.airTicketOrderCancelUrl.equals(url)) {
				showToast("取消订单成功！");
				cancelButton.setVisibility(View.GONE);
				payButton.setVisibility(View.GONE);
				statusView.setText("订单已取消");
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.canleOrder) {
			requestAction(ServiceUrls.airTicketOrderCancelUrl);
		} else if (view.getId() == R.id.topay) {
			JSONObject jsonObject = new JSONObject();
			try {
				// Uses the values from the launching extra, not from the fetched detail.
				jsonObject.put("orderNum", orderNum);
				jsonObject.put("totalPrice", fullPrice);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			openActivity("PayCreditActivity", PayCreditActivity.class, jsonObject);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.flight_order_detail);

		Bundle bundle = this.getIntent().getExtras();
		JSONObject obj = AppUtil.parseJsonObject(bundle.getString("data"));


		orderNum = AppUtil.optString(obj, "orderNum"); //订单号
		fullPrice = AppUtil.optString(obj, "fullPrice");	//金额

		try {
			cancelParams.put("orderNum", orderNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		initViews();
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, so the detail is fetched again after returning from the pay
		// screen.
		requestAction(ServiceUrls.airTicketOrderDetailUrl);
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		initTitle("机票订单详细", false);
	}
}
