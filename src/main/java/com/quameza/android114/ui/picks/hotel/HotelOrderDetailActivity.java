/*
 * Shows one hotel order, identified by the bookingCd in the intent's JSON "data", and lets the
 * user cancel it. onCreate fires two requests together with the same body, one for the order
 * details and one for the order's current status. onResult tells the replies apart by URL: it
 * fills the text views from the detail reply, and sets the status label and cancel button from the
 * status reply. A cancel reply with cancelResult true triggers a fresh status request through
 * sendRequest, with the spinner shown until that reply arrives.
 */
package com.quameza.android114.ui.picks.hotel;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelOrderDetailActivity extends BaseHotelActivity implements
		ResultListener {
	private TextView hotelOrderIdView;
	private TextView hotelOrderTimeView;
	private TextView warrantyMoneyView;
	private TextView contactsNameView;
	private TextView contactsPhoneView;
	private TextView liveNameView;
	private TextView roomTypeView;
	private TextView roomCountView;
	private TextView liveDateView;
	private TextView leaveDateView;
	private TextView orderStatusView;
	private TextView hotelNameView;
	private Button cancelOrderButton;
	private TextView preArriveTimeView;
	private TextView roomKeepTimeView;
	/**
	 * Paired by position with detailViewIds and with the details array built in fillDetails; all
	 * three must keep the same order of thirteen entries.
	 */
	private TextView[] detailViews = { hotelNameView, hotelOrderIdView,
			hotelOrderTimeView, warrantyMoneyView, contactsNameView,
			contactsPhoneView, liveNameView, roomTypeView, roomCountView,
			liveDateView, leaveDateView, preArriveTimeView, roomKeepTimeView };
	private int[] detailViewIds = { R.id.hotelName, R.id.hotelOrderId,
			R.id.hotelOrderTime, R.id.warrantyMoney, R.id.contactsName,
			R.id.contactsPhone, R.id.liveName, R.id.hotelroomType,
			R.id.roomCount, R.id.liveDate, R.id.leaveDate, R.id.preArriveTime,
			R.id.roomKeepTime, };
	private ProgressBar progressBar;
	private String bookingCd;

	JSONObject orderParams = new JSONObject();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.hotel_order_detail);

		bookingCd = AppUtil.optString(
				AppUtil.parseJsonObject(getIntent().getExtras().getString(
						"data")), "bookingCd");

		try {
			orderParams.put("bookingCd", bookingCd);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		progressBar = (ProgressBar) findViewById(R.id.progressId);
		orderStatusView = (TextView) findViewById(R.id.hoteloderStatus);
		cancelOrderButton = (Button) findViewById(R.id.canleOrder);

		// Fills the array slots with the found views; fillDetails writes only through this array.
		for (int i = 0; i < detailViewIds.length; i++) {
			detailViews[i] = (TextView) findViewById(detailViewIds[i]);
		}

		detailViewIds = null;

		OrderDetailClickListener listener = new OrderDetailClickListener(this);
		cancelOrderButton.setOnClickListener(listener);
		
		// Both calls use the same body, and onResult distinguishes their replies by URL.
		JSONObject[] params = {orderParams, orderParams};
		String[] urls = {ServiceUrls.hotelOrderDetailUrl, ServiceUrls.hotelSyncOrderStatusUrl};
		
		httpRequest.requestAll(params, this, urls, 1, true);
	}

	@Override
	protected void onStart() {
		super.onStart();

		initTitle("酒店订单详细", false);
	}

	/**
	 * Takes hotel, guest, room and date fields from the first entry of hotelOrderTenantList, and
	 * the creation date and contact from the order itself. If the list lookup throws, tenant stays
	 * null and roomAccount stays 0. Dates stored as yyyy-MM-dd HH:mm:ss are cut to yyyy-MM-dd and
	 * joined with the separate time field, so a start time of 18:00 shows as the day, a space,
	 * then 18:00.
	 */
	private void fillDetails(JSONObject order) {
		double roomAccount = 0;
		JSONObject tenant = null;

		try {
			tenant = AppUtil.optJsonArray(order, "hotelOrderTenantList")
					.getJSONObject(0);
			roomAccount = AppUtil.optDouble(tenant, "roomAccount");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A roomAccount of -1 is shown as 0; the double is turned into text by concatenation, so
		// it always shows a decimal part, for example 0.0.
		roomAccount = roomAccount == -1 ? 0 : roomAccount;
		String[] details = {
				AppUtil.optString(tenant, "hotelName"),
				bookingCd,
				AppUtil.optString(order, "createDate"),
				roomAccount + "",
				AppUtil.optString(order, "contactName"),
				AppUtil.optString(order, "contactTel"),
				AppUtil.optString(tenant, "tenantName"),
				AppUtil.optString(tenant, "roomTypeName"),
				AppUtil.optString(tenant, "bookingCount"),
				AppUtil.optString(tenant, "occurStartDate"),
				AppUtil.optString(tenant, "occurEndDate"),
				AppUtil.reformatDate(AppUtil.optString(tenant, "startDate"),
						"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
						+ " "
						+ AppUtil.optString(tenant, "startTime"),
				AppUtil.reformatDate(AppUtil.optString(tenant, "endDate"),
						"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
						+ " "
						+ AppUtil.optString(tenant, "endTime") };

		for (int i = 0; i < detailViews.length; i++) {
			detailViews[i].setText(details[i]);
		}
	}

	@Override
	public void onResult(String url, ServiceResult result) {
		if (result.getCode() == 1) {
			if (url.equals(ServiceUrls.hotelOrderDetailUrl)) {
				fillDetails(AppUtil.optJsonObject(result.getData(),
						"hotelOrder"));
			} else if (url.equals(ServiceUrls.hotelSyncOrderStatusUrl)) {
				String orderStatus = AppUtil.optString(result.getData(),
						"bookingStatus");
				String bookingsStatusEN = AppUtil.optString(result.getData(),
						"bookingsStatusEN");

				progressBar.setVisibility(View.GONE);
				orderStatusView.setVisibility(View.VISIBLE);
				orderStatusView.setText(orderStatus);

				// Substring search in the comma-joined list: the cancel button shows when the
				// status text occurs anywhere in it, for example CONFIRMED, and is hidden
				// otherwise.
				if ("NEWORDER,INCONFIRM,CONFIRMED,TEGANGQUEREN"
						.indexOf(bookingsStatusEN) != -1) {
					cancelOrderButton.setVisibility(View.VISIBLE);
				} else {
					cancelOrderButton.setVisibility(View.GONE);
				}
			} else if (ServiceUrls.hotelCancelOrderUrl.equals(url)) {
				if (AppUtil.optBoolean(result.getData(), "cancelResult")) {
					showToast("取消订单成功！");

					// Re-reads the status after a cancel; the spinner shows and the label hides
					// until the status reply swaps them back.
					sendRequest(ServiceUrls.hotelSyncOrderStatusUrl, orderParams, 0);
					progressBar.setVisibility(View.VISIBLE);
					orderStatusView.setVisibility(View.GONE);

				}
			}
		} else {
			// A failed status lookup replaces the spinner with a fixed status text; failed detail
			// or cancel replies change nothing.
			if (url.equals(ServiceUrls.hotelSyncOrderStatusUrl)) {
				progressBar.setVisibility(View.GONE);
				orderStatusView.setVisibility(View.VISIBLE);
				orderStatusView.setText("无效");
			}
		}
	}

	/**
	 * Sends a single request with this activity as the listener, so the reply lands in onResult.
	 */
	@Override
	protected void sendRequest(String url, JSONObject params, int type) {
		httpRequest.request(url, params, this, type, true);
	}
}
