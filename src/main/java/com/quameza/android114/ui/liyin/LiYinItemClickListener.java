/*
 * Opens the detail screen for a tapped row, passing the JSON object that the list's adapter
 * returns for that position to LiYinDetail through openActivity.
 */
package com.quameza.android114.ui.liyin;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import org.json.JSONObject;

class LiYinItemClickListener implements AdapterView.OnItemClickListener {

	final LiYinListActivity activity;

	LiYinItemClickListener(LiYinListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The item comes from the adapter that the list holds when the click happens.
		JSONObject obj = (JSONObject) ((Adapter) parent.getAdapter())
				.getItem(position);

		activity.openActivity("", LiYinDetail.class, obj);
	}

}
