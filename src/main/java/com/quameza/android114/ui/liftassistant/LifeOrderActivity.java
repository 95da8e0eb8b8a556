/*
 * Lists the user's service orders page by page. initViews resets the page counter and order array,
 * binds an adapter to that array and asks for page 1, and onLoadMore asks for the next page.
 * onResult passes each successful reply to handleOrders, which appends the orders and advances the
 * page. The firstLoad flag makes onStart load on first display and onResume reload on every later
 * return.
 */
package com.quameza.android114.ui.liftassistant;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.quameza.android114.common.adapter.LifeOrderAdapter;
import com.quameza.android114.common.customview.XListView;
import com.quameza.android114.common.customview.XListViewListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AnimationUtil;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeOrderActivity extends LiftAssistantBaseActivity implements XListViewListener {

	private final String TAG = "LifeOrderActivity";
	private XListView listView;
	private LifeOrderAdapter adapter;
	private TextView emptyView;
	private int pageIndex = 1;
	/**
	 * Reused across requests; buildRequestParams overwrites its keys each time.
	 */
	private JSONObject requestParams = new JSONObject();
	private boolean firstLoad = true;
	private JSONArray orders = new JSONArray();

	/**
	 * Bind new orders.
	 */
	private void handleOrders(JSONObject data) {
		JSONArray newOrders = AppUtil.optJsonArray(data, "lifeOrders");
		int pageCount = AppUtil.optInt(data, "pageCount");
		// A zero or negative page count is treated as one page, so pull-to-load turns off after
		// the first reply.
		if (pageCount < 1) {
			pageCount = 1;
		}
		// Pull-to-load stays on until the page just received is the last one. With pageCount 3,
		// the replies for pages 1 and 2 turn it on and the reply for page 3 turns it off.
		if (pageCount == pageIndex) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
		if (newOrders.length() > 0) {
			for (int i = 0; i < newOrders.length(); i++) {
				// Appends to the same array the adapter was built with in initViews, so
				// notifyDataSetChanged is enough to show the new rows.
				orders.put(AppUtil.getJsonObjectAt(newOrders, i));
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pageIndex++;
		setListVisible(orders.length() > 0);
		listView.setOnItemClickListener(new LifeOrderItemClickListener(this));
	}

	private void setListVisible(boolean visible) {
		if (visible) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		emptyView = (TextView) findViewById(R.id.my_notitem);
		listView = (XListView) findViewById(R.id.lifeorder_list);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setLayoutAnimation(AnimationUtil.createLayoutAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade)));

		pageIndex = 1;
		orders = new JSONArray();
		adapter = new LifeOrderAdapter(activity, orders);
		listView.setAdapter(adapter);

		buildRequestParams();

		apiRequest.request("get-service-order", requestParams, this, 1);
	}

	/**
	 * build request param
	 */
	private void buildRequestParams() {
		try {
			requestParams.put("pageIndex", pageIndex);
			requestParams.put("pageSize", 10);
			requestParams.put("username", getUsername());
		} catch (JSONException e) {
			AppUtil.logError(TAG + e.toString());
		}
	}

	@Override
	public void onLoadMore() {
		buildRequestParams();
		apiRequest.request("get-service-order", requestParams, this);
	}

	@Override
	public void onResult(String actionName, ServiceResult result) {
		// Stops the footer's loading state for every reply, including failures, which are
		// otherwise ignored.
		listView.stopLoadMore();
		boolean success = 0 == result.getCode();
		if (success && "get-service-order".endsWith(actionName)) {
			handleOrders(result.getData());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.life_orders);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onStart runs before onResume, so on first display onStart has already loaded and this
		// branch only clears the flag.
		if (firstLoad) {
			firstLoad = false;
		} else {
			initViews();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		initTitle("家政服务订单", false);
		if (firstLoad) {
			initViews();
		}
	}

}
