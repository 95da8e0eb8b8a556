/*
 * Opens QueryDetail for a tapped company in the repair list, after setting "repair" to true on
 * that row's JSON object.
 */
package com.quameza.android114.ui.query;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

class RepairQueryItemClickListener implements AdapterView.OnItemClickListener {
	final RepairQueryList queryList;

	RepairQueryItemClickListener(RepairQueryList queryList) {
		this.queryList = queryList;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Adapter adapter = (Adapter) parent.getAdapter();
		JSONObject obj = (JSONObject) adapter.getItem(position);
		// The catch only logs, so the detail screen opens even if the flag could not be set.
		try {
			obj.put("repair", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		queryList.openActivity("QueryDetail", QueryDetail.class, obj);
	}
}
