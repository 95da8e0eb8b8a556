/*
 * Carries the confirmExit choice made in initTopBar and forwards each top bar click, with that
 * choice, to BaseTopBarActivity.handleTopBarClick.
 */
package com.quameza.android114.ui.code;

import android.view.View;

class TopBarClickListener implements View.OnClickListener {
	final BaseTopBarActivity activity;

	private final boolean confirmExit;

	TopBarClickListener(BaseTopBarActivity activity, boolean confirmExit) {
		this.activity = activity;
		this.confirmExit = confirmExit;
	}

	@Override
	public void onClick(View view) {
		this.activity.handleTopBarClick(view, this.confirmExit);
	}
}
