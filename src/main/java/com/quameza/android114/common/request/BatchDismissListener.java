/*
 * When BatchRequest's loading popup is dismissed, for example by dismissAll or an outside touch,
 * every non-null task of the batch is cancelled.
 */
package com.quameza.android114.common.request;

import android.widget.PopupWindow;

import com.quameza.android114.common.http.HttpPostTask;

class BatchDismissListener implements PopupWindow.OnDismissListener {
	final BatchRequest owner;

	BatchDismissListener(BatchRequest kontroller) {
		this.owner = kontroller;
	}

	@Override
	public void onDismiss() {
		for (HttpPostTask task : owner.tasks) {
			if (task != null)
				task.cancel(true);
		}
	}
}
