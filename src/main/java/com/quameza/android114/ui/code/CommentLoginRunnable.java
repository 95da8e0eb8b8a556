/*
 * Deferred action for the comment screen. Request code 0 opens the login screen, 1 finishes the
 * activity, and any other code does nothing.
 */
package com.quameza.android114.ui.code;

import android.content.Intent;

import com.quameza.android114.ui.user.UserLogin;

class CommentLoginRunnable implements Runnable {
	final CodeCommentActivity activity;
	private final int requestCode;

	CommentLoginRunnable(CodeCommentActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void run() {
		if (this.requestCode == 0) {
			this.activity.startActivity(new Intent(this.activity, UserLogin.class));
		} else if (1 == this.requestCode) {
			this.activity.finish();
		}
	}
}
