/*
 * Lists the logged-in user's hotel orders page by page in an XListView, loading more only when the
 * user pulls at the bottom. loadOrders posts the user id, currentPage and page size. onResult
 * stores the server's pageCount and hands orderList to showOrders, which creates the adapter on
 * the first page and appends later pages to the same array. currentPage advances after each page
 * is shown, and pull-to-load stays enabled only while pages remain.
 */
package com.quameza.android114.ui.picks.hotel;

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

public class HotelOrderListActivity extends BaseHotelActivity implements
		XListViewListener, ResultListener {

	private XListView orderListView;
	private JSONArray orderArray;
	private TextView emptyView;
	private HotelOrderListAdapter orderAdapter;
	private int currentPage = 1;
	private int pageCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.hotel_order_list);

		emptyView = (TextView) findViewById(R.id.my_notitem);
		orderListView = (XListView) findViewById(R.id.hotel_order_list);
		// Both pull actions start disabled; showOrders enables loading more once it knows that
		// more pages exist.
		orderListView.setPullLoadEnable(false);
		orderListView.setPullRefreshEnable(false);
		orderListView.setXListViewListener(this);
		orderListView.setLayoutAnimation(AnimationUtil
				.createLayoutAnimation(AnimationUtils.loadAnimation(activity,
						R.anim.fade)));
		orderListView
				.setOnItemClickListener(new OrderListItemClickListener(this));

		// The first page uses type 1 with the progress indicator; later pages use type 0 without
		// it.
		loadOrders(1, true);
	}

	private void loadOrders(int type, boolean progress) {
		JSONObject params = new JSONObject();
		try {
			params.put("userId", getLoginUserId());
			params.put("pageIndex", currentPage);
			params.put("pageSize", AppConfig.mediumPageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		httpRequest.request(ServiceUrls.hotelOrderListUrl,
				params, this, type, progress);
	}

	@Override
	protected void onStart() {
		super.onStart();

		initTitle("酒店订单列表", false);
	}

	/**
	 * Example with pageCount 3: page 1 shows, 1 < 3 keeps loading on, and currentPage becomes 2;
	 * page 2 does the same and moves it to 3; page 3 gives 3 >= 3, loading turns off, and
	 * currentPage becomes 4.
	 */
	private void showOrders(JSONArray result) throws JSONException {
		orderListView.stopLoadMore();

		if (orderAdapter != null) {
			for (int i = 0; i < result.length(); i++) {
				orderArray.put(result.getJSONObject(i));
			}

			orderAdapter.notifyDataSetChanged();
		} else {
			// An empty first page shows the empty-state text and returns before an adapter is made
			// or currentPage changes.
			if (result == null || result.length() == 0) {
				emptyView.setVisibility(View.VISIBLE);

				return;
			}

			orderAdapter = new HotelOrderListAdapter(this, this, result);
			orderListView.setAdapter(orderAdapter);
			// Keeps the adapter's own array, so pages appended to it later show after
			// notifyDataSetChanged.
			orderArray = result;
		}

		if (currentPage + 0 >= pageCount) {
			orderListView.setPullLoadEnable(false);
		} else {
			orderListView.setPullLoadEnable(true);
		}

		currentPage++;
	}

	@Override
	public void onLoadMore() {
		// Stops requests past the last page reported by the server.
		if (currentPage > pageCount) {
			return;
		}

		loadOrders(0, false);
	}

	@Override
	public void onResult(String url, ServiceResult result) {
		if (result.getCode() == 1) {
			try {
				// Read before showOrders so that its page check uses the count from this reply.
				pageCount = AppUtil.optInt(result.getData(), "pageCount");
				showOrders(result.getData().getJSONArray(
						"orderList"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
