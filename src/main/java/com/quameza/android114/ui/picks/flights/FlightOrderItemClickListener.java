/*
 * Opens the order detail screen for a tapped order row, passing the adapter's JSONObject for that
 * row to openActivity along with FilghtsOrderDetailActivity.
 */
package com.quameza.android114.ui.picks.flights;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import org.json.JSONObject;

class FlightOrderItemClickListener implements AdapterView.OnItemClickListener {

	final FilghtsOrderListActivity activity;

	FlightOrderItemClickListener(FilghtsOrderListActivity a) {
		this.activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
		Adapter adapter = (Adapter) parent.getAdapter();
		JSONObject obj = (JSONObject) adapter.getItem(position);
		activity.openActivity("FilghtsOrderDetail",FilghtsOrderDetailActivity.class, obj);
	}
}
