/*
 * Key listener for BatchRequest's progress dialog: releasing Back cancels the dialog and notifies
 * the owner's handler; every key is consumed.
 */
package com.quameza.android114.common.request;

import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;

class BatchBackKeyListener implements DialogInterface.OnKeyListener {
	final BatchRequest owner;

	BatchBackKeyListener(BatchRequest kontroller) {
		this.owner = kontroller;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			dialog.cancel();
			// The message carries what = 1 and no payload, and its meaning lies with the handler
			// the caller gave BatchRequest.
			Message.obtain(owner.handler, 1).sendToTarget();
		}
		return true;
	}
}
