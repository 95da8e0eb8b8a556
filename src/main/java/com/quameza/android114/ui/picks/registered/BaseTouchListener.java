/*
 * Touch listener that, on every touch, asks its register activity to move focus to the root view,
 * then returns false so the touch still reaches the view's own handling.
 */
package com.quameza.android114.ui.picks.registered;

import android.view.MotionEvent;
import android.view.View;

class BaseTouchListener implements View.OnTouchListener {

	final BaseRegisterActivity activity;

	BaseTouchListener(BaseRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		this.activity.requestRootFocus();
		return false;
	}
}
