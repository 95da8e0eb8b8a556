/*
 * CancelListener given to every JsonRequestTask of RequestController. Cancel notifications are
 * ignored.
 */
package com.quameza.android114.common.request;

import android.content.Context;

import com.quameza.android114.common.http.CancelListener;

class EmptyCancelCallback implements CancelListener {
	final RequestController owner;

	EmptyCancelCallback(RequestController kontroller) {
		this.owner = kontroller;
	}

	@Override
	public void onCancel(Context context) {
	}
}
