/*
 * Jumps the city list to the section for a letter chosen on the index bar, shows that section's
 * header in the overlay text, and posts letterTouchListener to run 1.5 seconds later.
 */
package com.quameza.android114.ui.picks.flights;

import android.view.View;

import com.quameza.android114.common.customview.LetterChangeListener;

class CitySearchListener implements LetterChangeListener
{
	final FlightsCitysActivity activity;
	
	CitySearchListener(FlightsCitysActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onLetterChanged(String key) {
        int position;
        // A letter with no entry in the section index is ignored, and the list and overlay stay
        // unchanged.
        if (activity.cityAdapter.getSectionIndex().get(key) != null) {
            position = ((Integer) activity.cityAdapter.getSectionIndex().get(key)).intValue();
            activity.cityListView.setSelection(position);
            activity.overlayText.setText(activity.cityAdapter.getSectionHeaders()[position]);
            activity.overlayText.setVisibility(View.VISIBLE);
            // Removing the callback posted for an earlier letter restarts the 1500 ms delay, so
            // only the latest letter's delay runs.
            activity.handler.removeCallbacks(activity.letterTouchListener);
            activity.handler.postDelayed(activity.letterTouchListener, 1500);
        }
    }
}
