/*
 * Shows showSongLayout when the spinner's selected position is 2 or higher, and hides it for
 * positions 0 and 1.
 */
package com.quameza.android114.ui.picks.flights;

import android.view.View;
import android.widget.AdapterView;

class FlightsOrderSpinnerListener implements AdapterView.OnItemSelectedListener {

	final FlightsOrderActivity activity;

	FlightsOrderSpinnerListener(FlightsOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (position > 1) {
			activity.showSongLayout.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden layout takes up no space.
			activity.showSongLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
