/*
 * Opens BusinessHallDetail for the tapped row of the hall list. The adapter's item at that
 * position is cast to JSONObject and passed as the detail screen's data.
 */
package com.quameza.android114.ui.businesshall;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class DetailClickListener implements AdapterView.OnItemClickListener {
	final BusinessHallList	list;

	DetailClickListener(BusinessHallList list) {
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject bh = (JSONObject) parent.getAdapter().getItem(position);
		list.openActivity("BusinessHallDetail", BusinessHallDetail.class, bh);
	}
}
