/*
 * Consumes every touch on its view by returning true, so the touch stops there and goes no
 * further.
 */
package com.quameza.android114.ui.picks.ordering;

import android.view.MotionEvent;
import android.view.View;

class NoTouchListener implements View.OnTouchListener {

	final OdRestaurantActivity activity;

	NoTouchListener(OdRestaurantActivity act) {
		activity = act;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
