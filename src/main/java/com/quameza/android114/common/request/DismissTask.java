/*
 * Runnable posted by RequestController.dismissDelayed that hides its popup and progress dialog.
 */
package com.quameza.android114.common.request;

class DismissTask implements Runnable {
	final RequestController owner;

	DismissTask(RequestController kontroller) {
		this.owner = kontroller;
	}

	@Override
	public void run() {
		owner.dismissAll();
	}
}
