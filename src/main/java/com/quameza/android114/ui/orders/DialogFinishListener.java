/*
 * Closes the batch payment screen on any button of the alert that checkPayResult shows when the
 * payment check fails.
 */
package com.quameza.android114.ui.orders;

import android.content.DialogInterface;

class DialogFinishListener implements DialogInterface.OnClickListener {

	final OrdersInitBatchPayActivity activity;
	
	DialogFinishListener(OrdersInitBatchPayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
	
}
