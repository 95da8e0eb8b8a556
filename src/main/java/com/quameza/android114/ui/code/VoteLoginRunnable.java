/*
 * Deferred action for the vote screen, posted by scheduleLoginOrFinish. Request code 0 opens the
 * login screen, 1 finishes the activity, and any other code does nothing.
 */
package com.quameza.android114.ui.code;

import android.content.Intent;

import com.quameza.android114.ui.user.UserLogin;

class VoteLoginRunnable implements Runnable {
	final CodeVoteActivity activity;

	private final int requestCode;

	VoteLoginRunnable(CodeVoteActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void run() {
		if (this.requestCode == 0) {
			Intent intent = new Intent(this.activity, UserLogin.class);
			this.activity.startActivity(intent);
		} else if (1 == this.requestCode) {
			this.activity.finish();
		}
	}
}
