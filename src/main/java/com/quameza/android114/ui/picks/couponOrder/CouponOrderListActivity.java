/*
 * Lists the logged-in user's paid coupon orders page by page in an XListView, optionally filtered
 * by a business id passed in the intent. onCreate reads that id and calls loadList, which wires
 * the list and sends the first page request. onLoadMore re-sends the same shared requestParams
 * with only pageIndex changed. onResult appends each page into one JSONArray that backs the
 * adapter, then advances pageIndex and turns pull-to-load off once the last page is reached.
 */
package com.quameza.android114.ui.picks.couponOrder;

import android.os.Bundle;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.CouponOrderAdapter;
import com.quameza.android114.common.customview.XListView;
import com.quameza.android114.common.customview.XListViewListener;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponOrderListActivity extends BaseTitleActivity implements XListViewListener, ResultListener {
	/**
	 * Filled once by loadList and reused for every page request; later only "pageIndex" is
	 * overwritten.
	 */
	private JSONObject requestParams = new JSONObject();
	/**
	 * Holds the first non-empty page; later pages are appended into this same array so the adapter
	 * sees them.
	 */
	private JSONArray orderList = null;
	private Long businessId;

	/**
	 * 1-based index of the next page to request, advanced after each successful reply.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Stays 0 until the first reply, and onLoadMore treats 0 as unknown and still allows a
	 * request.
	 */
	private int pageCount = 0;

	private XListView listView;

	private CouponOrderAdapter orderAdapter;

	private void requestData(String url, JSONObject jsonObject, int requestType, boolean loading) {
		httpRequest.request(url, jsonObject, this, requestType, loading);
	}

	private void loadList() {
		listView = (XListView) findViewById(R.id.my_od_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new OrderItemClickListener(this));

		try {
			requestParams.put("pageIndex", pageIndex);
			requestParams.put("pageSize", pageSize);
			requestParams.put("userId", getLoginUserId());
			requestParams.put("payStatus", "PAYED");

			if(businessId != null) {
				requestParams.put("businessId", businessId);
			}

			requestData(ServiceUrls.couponOrderListUrl, requestParams, 1, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadMore() {
		// Example: with pageCount 3, pages 1 to 3 are requested; once pageIndex reaches 4, nothing
		// is sent.
		if (pageCount == 0 || pageIndex <= pageCount) {
			try {
				requestParams.put("pageIndex", pageIndex);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			requestData(ServiceUrls.couponOrderListUrl, requestParams, 0, false);
		}

	}

	@Override
	public void onResult(String url, ServiceResult serviceResult) {
		// Called before the code check, so the load-more footer stops even when the request fails.
		listView.stopLoadMore();
		if (serviceResult.getCode() == 1) {
			JSONObject jsonData = serviceResult.getData();

			this.pageCount = AppUtil.optInt(jsonData, "pageCount");
			JSONArray orders = AppUtil.optJsonArray(jsonData, "orderList");

			// An empty first page creates no adapter, so the next non-empty page becomes the first
			// one shown.
			if (orderAdapter == null) {
				if (orders != null && orders.length() > 0) {
					orderList = orders;
					orderAdapter = new CouponOrderAdapter(activity, orderList);
					listView.setAdapter(orderAdapter);
				}
			} else if (orders != null && orders.length() > 0) {
				for (int i = 0; i < orders.length(); i++) {
					try {
						orderList.put(orders.getJSONObject(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				orderAdapter.notifyDataSetChanged();
			}
			// Example: with pageCount 2 and pageIndex 2, loading is turned off before pageIndex
			// becomes 3.
			if (pageIndex >= this.pageCount) {
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}

			// Advanced even when the returned page was empty.
			pageIndex++;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.registerorder_list);
		initTitle("团购券订单列表", false);

		Bundle bundle = getIntent().getExtras();
		// Without extras, businessId stays null and the filter is left out of the request.
		if(bundle != null) {
			JSONObject data = AppUtil.parseJsonObject(bundle.getString("data"));
			businessId = AppUtil.optLong(data, "businessId");
		}

		loadList();
	}
}
