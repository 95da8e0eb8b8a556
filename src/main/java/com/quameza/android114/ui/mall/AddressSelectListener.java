/*
 * Handles a province choice in an AddressActivity spinner. It looks up the chosen item's id in the
 * activity's cityCache. A cached array fills the district spinner directly, while a missing entry
 * triggers a "CITY" query.
 */
package com.quameza.android114.ui.mall;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import org.json.JSONArray;

class AddressSelectListener extends AbstractItemSelectListener {
	final AddressActivity activity;
	AddressSelectListener(AddressActivity activity) {
		super(activity);
		this.activity=activity;
	}
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		long provinceId = adapter.getItemId(position);
		// A cached entry is shown at once with no request. Otherwise queryAddress is asked for the
		// province's cities and the spinner is left unchanged here.
		if (activity.cityCache.containsKey(provinceId)) {
			activity.districts = (JSONArray) activity.cityCache.get(provinceId);
			activity.fillSpinner(activity.districtSpinner, activity.districts);
		} else
			activity.queryAddress(provinceId, "CITY");
	}

}
