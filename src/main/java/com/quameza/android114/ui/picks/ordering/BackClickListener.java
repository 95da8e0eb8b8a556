/*
 * Closes the map activity when the view it is attached to is clicked.
 */
package com.quameza.android114.ui.picks.ordering;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final BDMapActivity activity;

	BackClickListener(BDMapActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
