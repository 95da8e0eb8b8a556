package com.quameza.android114.ui.picks.ordering;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	private final int tabIndex;
	final OdRestaurantActivity activity;

	DismissClickListener(OdRestaurantActivity act, int index) {
		activity = act;
		tabIndex = index;
	}

	@Override
	public void onClick(View v) {
		// needRefresh is cleared before hideFilterPanel runs, and the error text is hidden after it.
		activity.needRefresh = false;
		activity.hideFilterPanel(tabIndex);
		activity.errorText.setVisibility(View.GONE);
	}
}
