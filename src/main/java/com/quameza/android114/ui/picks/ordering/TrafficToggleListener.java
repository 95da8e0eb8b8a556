package com.quameza.android114.ui.picks.ordering;

import android.widget.CompoundButton;

/**
 * Turns traffic on the activity's map on or off and redraws it.
 */
class TrafficToggleListener implements CompoundButton.OnCheckedChangeListener {

	final BDMapActivity activity;

	TrafficToggleListener(BDMapActivity act) {
		activity = act;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.mapView.setTraffic(isChecked);
		activity.mapView.refresh();
	}
}
