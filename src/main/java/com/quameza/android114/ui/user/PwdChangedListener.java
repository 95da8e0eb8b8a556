package com.quameza.android114.ui.user;

import android.content.DialogInterface;

/**
 * Closes the password page once the user has seen that the change succeeded.
 */
class PwdChangedListener implements DialogInterface.OnClickListener {

    final UserModifyPwdActivity activity;

    PwdChangedListener(UserModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
