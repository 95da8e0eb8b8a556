package com.quameza.android114.ui.picks.ordering;

import android.widget.CompoundButton;

/**
 * Turns traffic on the shared static map on or off and redraws it.
 */
class TrafficToggleListener implements CompoundButton.OnCheckedChangeListener {

	final BDMapActivity activity;

	TrafficToggleListener(BDMapActivity act) {
		activity = act;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		BDMapActivity.mapView.setTraffic(isChecked);
		BDMapActivity.mapView.refresh();
	}
}
