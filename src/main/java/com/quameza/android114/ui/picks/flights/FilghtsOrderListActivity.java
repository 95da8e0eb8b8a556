/*
 * Pages through the user's flight ticket orders in an XListView. onCreate wires the list and
 * requests page 1, and onLoadMore asks for the next page while pageIndex has not passed pageCount.
 * Each reply updates pageCount and hands the airTicketOrderForms array to appendOrders.
 * appendOrders creates the adapter on the first page, appends later pages into the same array, and
 * then advances pageIndex.
 */
package com.quameza.android114.ui.picks.flights;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.quameza.android114.common.AppConfig;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.customview.XListView;
import com.quameza.android114.common.customview.XListViewListener;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AnimationUtil;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilghtsOrderListActivity extends BaseFlightsActivity implements XListViewListener, ResultListener {

	private TextView emptyView;
	private XListView listView;

	private FlightOrderAdapter orderAdapter;
	
	private int pageIndex = 1;
	/**
	 * Starts at 1 so the first check passes before any reply; each successful reply replaces it.
	 */
	private int pageCount = 1;
	
	private JSONArray orderList;

	/**
	 * Builds a fresh body on each call from the current pageIndex.
	 */
	private void requestOrders(int requestType, boolean loading) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", getLoginUserId());
			jsonObject.put("pageIndex", pageIndex);
			jsonObject.put("pageSize", AppConfig.mediumPageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		httpRequest.request(ServiceUrls.airTicketOrderSearchUrl, jsonObject, this, requestType, loading);
	}

	private void appendOrders(JSONArray models) throws JSONException {
		listView.stopLoadMore();

		// After the first page, rows go into orderList, the array the adapter was built with.
		if (orderAdapter != null) {
			for (int i = 0; i < models.length(); i++) {
				orderList.put(models.getJSONObject(i));
			}
			orderAdapter.notifyDataSetChanged();
		} else {
			// An empty first page shows the empty view but still creates the adapter.
			if(models == null || models.length() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			}
			orderAdapter =  new FlightOrderAdapter(this, this, models);
			listView.setAdapter(orderAdapter);

			orderList = models;
		}

		// Example: with pageCount 3, loading page 3 gives 3 >= 3, which disables pull-to-load, and
		// pageIndex then becomes 4.
		if(pageIndex >= pageCount) {
			listView.setPullLoadEnable(false);
		} else{
			listView.setPullLoadEnable(true);
		}

		pageIndex++;
	}

	@Override
	public void onLoadMore() {
		if(pageIndex <= pageCount) {
			requestOrders(0, false);
		}
	}

	@Override
	public void onResult(String url, ServiceResult bsResult) {
		if (bsResult.getCode() == 1) {
			try {
				JSONObject jsonData = bsResult.getData();

				this.pageCount = AppUtil.optInt(jsonData, "pageCount");

				// getJSONArray throws if the key is missing, which skips appendOrders and so also
				// skips stopLoadMore.
				JSONArray orders = jsonData.getJSONArray("airTicketOrderForms");

				appendOrders(orders);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.filght_order_list);

		emptyView = (TextView) findViewById(R.id.my_notitem);
		listView = (XListView) findViewById(R.id.filght_order_list);

		// Load-more stays off until the first page reports that more pages exist.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setLayoutAnimation(AnimationUtil.createLayoutAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade)));
		listView.setOnItemClickListener(new FlightOrderItemClickListener(this));

		// The first load uses request type 1 with the loading indicator; later pages use type 0
		// without it.
		requestOrders(1, true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		initTitle("机票订单列表", false);
	}
}
