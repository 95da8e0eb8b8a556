/*
 * Runs when BatchRequest's progress dialog is cancelled: it cancels each task of the latest batch,
 * allowing interruption, and then dismisses the dialog.
 */
package com.quameza.android114.common.request;

import android.content.DialogInterface;

import com.quameza.android114.common.http.HttpPostTask;

class BatchCancelListener implements DialogInterface.OnCancelListener {
	final BatchRequest owner;

	BatchCancelListener(BatchRequest kontroller) {
		this.owner = kontroller;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		for (HttpPostTask task : owner.tasks) {
			// Null slots are skipped.
			if (task != null)
				task.cancel(true);
		}
		owner.progressDialog.dismiss();
	}
}
