/*
 * Handles taps on rows of the main query screen. It reads the tapped row's JSON object from the
 * adapter and passes the row's "entranceAdd" and "name" fields to QueryMainActivity.openEntrance.
 */
package com.quameza.android114.ui.query;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.quameza.android114.common.util.AppUtil;

import org.json.JSONObject;

class QueryMainItemClickListener implements AdapterView.OnItemClickListener {
	final QueryMainActivity mainActivity;

	QueryMainItemClickListener(QueryMainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Adapter adapter = (Adapter) parent.getAdapter();
		// The cast requires the adapter's items to be JSONObject instances.
		JSONObject obj = (JSONObject) adapter.getItem(position);
		QueryMainActivity.openEntrance(mainActivity,
				AppUtil.optString(obj, "entranceAdd"),
				AppUtil.optString(obj, "name"));
	}
}
