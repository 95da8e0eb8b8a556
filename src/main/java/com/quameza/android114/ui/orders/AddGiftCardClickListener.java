/*
 * Routes clicks on the save and finish buttons to AddGiftCardActivity.handleClick, which tells
 * them apart by comparing the view.
 */
package com.quameza.android114.ui.orders;

import android.view.View;

class AddGiftCardClickListener implements View.OnClickListener {
	final AddGiftCardActivity activity;
	
	AddGiftCardClickListener(AddGiftCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.handleClick(v);
	}
}
