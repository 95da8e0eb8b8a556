/*
 * Shows one service order and lets it be cancelled. onStart calls loadOrderDetail, which parses
 * the order JSON from the intent's data extra, binds the views and sends that same JSON as the
 * detail request. onResult fills the views from a successful detail reply via showDetail and also
 * handles the cancel reply. Because the request is sent from onStart, the detail is fetched again
 * each time the screen starts.
 */
package com.quameza.android114.ui.liftassistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

/**
 * 生活服务订单详细信息
 */
public class LifeOrderDetailActivity extends LiftAssistantBaseActivity {

	JSONObject detailData;
	JSONObject cachedData;

	private int cancelResultCode;
	private TextView lifeItemView;
	private TextView orderIdView;
	private TextView orderTimeView;
	private TextView depositView;
	private TextView statusView;
	private TextView employeeView;
	private TextView contactView;
	private TextView genderView;
	private TextView mobileView;
	private TextView addressView;
	private TextView remarkView;
	private Button cancelButton;
	private JSONObject orderDetail = new JSONObject();

	private void loadOrderDetail() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String detailData = bundle.getString("data");
		// The parsed object is also the request body for the detail call below.
		orderDetail = AppUtil.parseJsonObject(detailData);
		lifeItemView = (TextView) findViewById(R.id.lifeItem);
		orderIdView = (TextView) findViewById(R.id.lifeOrderId);
		orderTimeView = (TextView) findViewById(R.id.orderTime);
		depositView = (TextView) findViewById(R.id.deposit);
		statusView = (TextView) findViewById(R.id.oderStatus);
		employeeView = (TextView) findViewById(R.id.lifeEmployee);
		contactView = (TextView) findViewById(R.id.contact);
		genderView = (TextView) findViewById(R.id.contractGender);
		mobileView = (TextView) findViewById(R.id.contactMobile);
		addressView = (TextView) findViewById(R.id.addr);
		remarkView = (TextView) findViewById(R.id.remark);
		cancelButton = (Button) findViewById(R.id.cancelBtn);
		cancelButton.setOnClickListener(new CancelOrderClickListener(this));

		apiRequest.request("get-service-detail", orderDetail, this, 1);
	}

	private void showDetail(JSONObject orderDetail) {
		detailData = orderDetail;
		lifeItemView.setText(AppUtil.optString(orderDetail, "lifeItem"));
		orderIdView.setText(AppUtil.optString(orderDetail, "serialNum"));
		orderTimeView.setText(AppUtil.optString(orderDetail, "orderTime"));
		depositView.setText(AppUtil.optString(orderDetail, "deposit"));
		statusView.setText(AppUtil.optString(orderDetail, "statusCN"));
		employeeView.setText(AppUtil.optString(orderDetail, "lifeEmployee"));
		contactView.setText(AppUtil.optString(orderDetail, "contact"));
		genderView.setText(AppUtil.optString(orderDetail, "contractGender"));
		mobileView.setText(AppUtil.optString(orderDetail, "contactMobile"));
		addressView.setText(AppUtil.optString(orderDetail, "addr"));
		remarkView.setText(AppUtil.optString(orderDetail, "remark"));
		// 隐藏取消按钮
		if (!"UNCONFIRM".equals(AppUtil.optString(orderDetail, "status"))) {
			cancelButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onResult(String actionName, ServiceResult result) {
		// Replies with a non-zero code are dropped without a message.
		boolean success = 0 == result.getCode();
		if (success) {
			// This passes when the reply's action name is a suffix of the literal, not the other
			// way round.
			if ("get-service-detail".endsWith(actionName)) {
				this.showDetail(result.getData());
			} else if ("cancel_life_order".endsWith(actionName)) {
				System.out.println(result.getData());
				try {
					// The cancel reply carries a count in its array field. A positive number means
					// the order was cancelled; zero, a negative number, or a value that does not
					// parse as an integer ends in the failure toast.
					cancelResultCode = Integer.parseInt(String.valueOf(AppUtil.optString(result.getData(), "array")));
					if (cancelResultCode > 0) {
						cancelButton.setVisibility(View.INVISIBLE);
						this.statusView.setText("已取消");
						showToast("取消成功！");
						// 回到前一页
						activity.finish();
					} else {
						showToast("取消失败！");
					}
				} catch (Exception e) {
					showToast("取消失败！");
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.life_order_detail);
	}

	@Override
	protected void onStart() {
		super.onStart();
		initTitle("家政服务订单信息", false);
		this.loadOrderDetail();
	}

}
