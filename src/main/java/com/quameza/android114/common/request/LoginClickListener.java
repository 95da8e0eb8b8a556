/*
 * Confirm button of RequestController's login prompt. The activity's parent must be a
 * TabGroupActivity, which starts UserLogin as a child activity tagged "UserLogin".
 */
package com.quameza.android114.common.request;

import android.content.DialogInterface;
import android.content.Intent;

import com.quameza.android114.ui.TabGroupActivity;
import com.quameza.android114.ui.user.UserLogin;

class LoginClickListener implements android.content.DialogInterface.OnClickListener {
	final RequestController owner;

	LoginClickListener(RequestController kontroller) {
		this.owner = kontroller;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		
		
		((TabGroupActivity) owner.activity.getParent()).startChildActivity(
				"UserLogin",
				new Intent(owner.activity, UserLogin.class));
	}
}
