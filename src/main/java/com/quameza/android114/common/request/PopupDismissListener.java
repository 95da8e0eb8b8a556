/*
 * When RequestController's loading popup is dismissed, the current JsonRequestTask is cancelled
 * with interruption, if one exists.
 */
package com.quameza.android114.common.request;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final RequestController owner;

	PopupDismissListener(RequestController kontroller) {
		this.owner = kontroller;
	}

	@Override
	public void onDismiss() {
		if (owner.httpTask != null) {
			owner.httpTask.cancel(true);
		}
	}
}
