package com.quameza.android114.ui.user;

import android.content.DialogInterface;

/**
 * Closes the profile page once the user has seen that the profile was saved.
 */
class UpdateSuccessListener implements DialogInterface.OnClickListener {

    final UserInfoActivity activity;

    UpdateSuccessListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
