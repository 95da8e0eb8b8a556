/*
 * Opens RepairQueryList for a tapped repair category and passes along the tapped row's JSON
 * object. Rows whose "name" is empty or missing are ignored.
 */
package com.quameza.android114.ui.query;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;

import org.json.JSONObject;

class RepairHomeItemClickListener implements AdapterView.OnItemClickListener {
	final RepairHomeActivity homeActivity;

	RepairHomeItemClickListener(RepairHomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Adapter adapter = (Adapter) parent.getAdapter();
		JSONObject obj = (JSONObject) adapter.getItem(position);
		// RepairQueryList uses this name as both its category filter and its path text, so a
		// nameless row would search without a category.
		if (!StringUtils.isEmpty(AppUtil.optString(obj, "name"))) {
			homeActivity.openActivity("RepairQueryList", RepairQueryList.class, obj);
		}
	}
}
