/*
 * Deferred action for a RegisteredCheckInfo. Action 0 finishes that object's activity if one is
 * set, and action 1 opens the UserLogin screen through it. Any other action code does nothing.
 */
package com.quameza.android114.ui.picks.registered;

import com.quameza.android114.ui.user.UserLogin;

class CheckInfoRunnable implements Runnable {
	
	final RegisteredCheckInfo info;
	// 0: 关闭页面, 1: 打开登录页
	private final int action;

	CheckInfoRunnable(RegisteredCheckInfo info, int action) {
		this.info = info;
		this.action = action;
	}

	@Override
	public void run() {
		if (this.action == 0) {
			if (this.info.activity != null)
				this.info.activity.finish();
		} else if (this.action == 1) {
			this.info.openActivity("UserLogin", UserLogin.class);
		}
	}
}
