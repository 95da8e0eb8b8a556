package com.quameza.android114.ui.user;

import android.content.DialogInterface;

import com.quameza.android114.common.util.UiUtil;

/**
 * Logs the user out: the login prefs are cleared, the overview is marked to load again for the
 * next user, and the login page is opened.
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final UserHome activity;

    LogoutConfirmListener(UserHome activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UiUtil.clearUserInfo(activity);
        activity.loaded = false;
        activity.toLogin();
    }
}
