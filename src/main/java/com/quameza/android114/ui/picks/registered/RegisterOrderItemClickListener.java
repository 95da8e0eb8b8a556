/*
 * Opens the order detail screen for a tapped row of the order list, passing that row's JSON object
 * from the list adapter as the screen's data.
 */
package com.quameza.android114.ui.picks.registered;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import org.json.JSONObject;

class RegisterOrderItemClickListener implements AdapterView.OnItemClickListener {
	
	final RegisterOrderListActivity activity;

	RegisterOrderItemClickListener(RegisterOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// The adapter's items must be JSONObject instances, or this cast throws.
		JSONObject jobj = (JSONObject) ((Adapter) adapterView
				.getAdapter()).getItem(position);
		this.activity.openActivity("RegisterOrderDetailActivity",
				RegisterOrderDetailActivity.class, jobj);
	}
}
