/*
 * Hides the city screen's letter overlay text when run, setting it to GONE so it takes no layout
 * space.
 */
package com.quameza.android114.ui.picks.flights;

import android.view.View;

class HideTipRunnable implements Runnable {

	final FlightsCitysActivity activity;
	
	HideTipRunnable(FlightsCitysActivity a)
	{
		this.activity = a;
	}
	
    @Override
    public void run() {
        activity.overlayText.setVisibility(View.GONE);
    }
}
