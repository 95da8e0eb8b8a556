package com.quameza.android114.ui.user;

import android.content.DialogInterface;

/**
 * "取消" of the login prompt: the overview needs a login, so it is closed.
 */
class LoginCancelListener implements DialogInterface.OnClickListener {

    final UserHome activity;

    LoginCancelListener(UserHome activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
