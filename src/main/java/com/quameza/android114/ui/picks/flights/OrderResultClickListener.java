/*
 * Sends the order result screen's back button to the flight query screen, finishing this activity
 * first so it leaves the back stack.
 */
package com.quameza.android114.ui.picks.flights;

import android.view.View;

import com.quameza.android114.ui.R;

class OrderResultClickListener implements View.OnClickListener {

	final OrderResultActivity activity;

	OrderResultClickListener(OrderResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backflightquery:
			activity.finish();
			activity.openActivity("FlightsQueryActivity", FlightsQueryActivity.class);
			break;
		}
	}

}
