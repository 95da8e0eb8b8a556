/*
 * Key listener for RequestController's progress dialog: releasing Back cancels the dialog, and
 * returning true consumes every key, so the dialog's own key handling never runs.
 */
package com.quameza.android114.common.request;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final RequestController owner;

	BackKeyListener(RequestController kontroller) {
		this.owner = kontroller;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			dialog.cancel();
		}
		return true;
	}
}
