/*
 * When RequestController's progress dialog is cancelled, by Back or dismissAll, the current
 * request task is cancelled and the dialog dismissed.
 */
package com.quameza.android114.common.request;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final RequestController owner;

	ProgressCancelListener(RequestController kontroller) {
		this.owner = kontroller;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (owner.httpTask != null) {
			owner.httpTask.cancel(true);
		}
		owner.progressDialog.dismiss();
	}
}
