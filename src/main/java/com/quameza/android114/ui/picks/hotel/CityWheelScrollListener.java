/*
 * Tracks drags of the province wheel through the scrolling flag of ProvinceActivity.
 */
package com.quameza.android114.ui.picks.hotel;

import com.commonsware.wheel.WheelView;

class CityWheelScrollListener implements com.commonsware.wheel.OnWheelScrollListener {

	final ProvinceActivity activity;

	CityWheelScrollListener(ProvinceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		this.activity.scrolling = true;
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Clear the flag first, then load the cities of the province the wheel came to rest on.
		this.activity.scrolling = false;
		this.activity.loadCities(this.activity.cityWheel,
				this.activity.provinceWheel.getCurrentItem());
	}

}
