package com.quameza.android114.ui.user;

import android.content.DialogInterface;

/**
 * Closes the mobile page once the user has seen that the change succeeded.
 */
class MobileChangedListener implements DialogInterface.OnClickListener {

    final UserModifyMobileActivity activity;

    MobileChangedListener(UserModifyMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
