/*
 * Moves focus to the activity's parent view on each touch of the search field.
 */
package com.quameza.android114.ui.picks.ordering;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {

	final BaseOrderingActivity activity;

	SearchTouchListener(BaseOrderingActivity act) {
		activity = act;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.focusParent();
		// Returns false so the touch still reaches the field itself.
		return false;
	}
}
