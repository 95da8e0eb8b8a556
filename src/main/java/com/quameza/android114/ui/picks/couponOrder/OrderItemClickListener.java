/*
 * Opens the coupon order detail screen when a row is tapped. It passes the adapter's item at that
 * position, cast to JSONObject, to the list activity's openActivity.
 */
package com.quameza.android114.ui.picks.couponOrder;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
	final CouponOrderListActivity activity;

	OrderItemClickListener(CouponOrderListActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		JSONObject obj = (JSONObject) parent.getAdapter().getItem(position);
		activity.openActivity("CouponOrderDetailActivity", CouponOrderDetailActivity.class, obj);
	}

}
