/*
 * Opens the detail screen for a tapped result row. The row's JSON object is read from the list's
 * adapter at the tapped position and handed to QueryDetail through the owning QueryList.
 */
package com.quameza.android114.ui.query;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import org.json.JSONObject;

class QueryItemClickListener implements AdapterView.OnItemClickListener {
	final QueryList queryList;

	QueryItemClickListener(QueryList queryList) {
		this.queryList = queryList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Adapter adapter = (Adapter) parent.getAdapter();
		JSONObject obj = (JSONObject) adapter.getItem(position);
		queryList.openActivity("QueryDetail", QueryDetail.class, obj);
	}
}
