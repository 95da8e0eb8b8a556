package com.quameza.android114.ui.user;

import android.view.View;

import com.quameza.android114.common.ServiceUrls;

/**
 * Submit button of the password page: sends the change once the input passes the checks.
 */
class PwdClickListener implements View.OnClickListener {

    final UserModifyPwdActivity activity;

    PwdClickListener(UserModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.submitButton && activity.validateInput()) {
            activity.sendRequest(ServiceUrls.userUpdatePasswordUrl, activity.requestBody, 1);
        }
    }
}
