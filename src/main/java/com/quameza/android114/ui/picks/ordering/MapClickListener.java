/*
 * Forwards a click, with the clicked view, to the map activity's route search.
 */
package com.quameza.android114.ui.picks.ordering;

import android.view.View;

class MapClickListener implements View.OnClickListener {

	final BDMapActivity activity;

	MapClickListener(BDMapActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View view) {
		activity.searchRoute(view);
	}
}
