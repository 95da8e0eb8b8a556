/*
 * Reloads the city wheel when the province wheel's item changes outside a drag.
 */
package com.quameza.android114.ui.picks.hotel;

import com.commonsware.wheel.WheelView;

class CityWheelChangeListener implements com.commonsware.wheel.OnWheelChangedListener {
	final ProvinceActivity activity;

	CityWheelChangeListener(ProvinceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// During a drag the scroll listener holds this flag true, so the reload happens once, when
		// the drag ends.
		if (!this.activity.scrolling) {
			this.activity.loadCities(this.activity.cityWheel,
					this.activity.provinceWheel.getCurrentItem());
		}
	}

}
