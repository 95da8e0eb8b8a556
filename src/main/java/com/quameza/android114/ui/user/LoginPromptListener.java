package com.quameza.android114.ui.user;

import android.content.DialogInterface;

/**
 * "去登录" of the login prompt: opens the login page. The overview loads when it comes back.
 */
class LoginPromptListener implements DialogInterface.OnClickListener {

    final UserHome activity;

    LoginPromptListener(UserHome activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.toLogin();
    }
}
