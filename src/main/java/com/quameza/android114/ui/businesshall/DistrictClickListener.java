package com.quameza.android114.ui.businesshall;

import android.view.View;
import android.widget.AdapterView;

/**
 * Turns a tap on the home screen's district grid into a district-filtered list. The adapter item
 * at that position is cast to String and passed to openList under "district".
 */
class DistrictClickListener implements AdapterView.OnItemClickListener {
	final BusinessHallHome	home;

	DistrictClickListener(BusinessHallHome home) {
		this.home = home;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String district = (String) parent.getAdapter().getItem(position);
		home.openList("district", district);
	}
}
