package com.quameza.android114.ui.picks.registered;

import android.view.View;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.util.AppUtil;

import org.json.JSONObject;

/**
 * Buttons of the booking platform's registration: send the verification code to the mobile
 * (the code is kept on the phone and sent along as yzm), register with the checked form, and,
 * once registered, go on to book.
 */
class RegisterClickListener implements View.OnClickListener {

    final RegisteredRegActivity activity;

    RegisterClickListener(RegisteredRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.sendCodeButton) {
            if (activity.validateForm(true)) {
                AppUtil.putSafely(activity.formData, "yzm", activity.verifyCode);
                activity.sendRequest(ServiceUrls.bespokeSendMessageUrl, activity.formData, 1);
            }
        } else if (v == activity.registerButton) {
            if (activity.validateForm(false)) {
                activity.sendRequest(ServiceUrls.bespokeRegistUrl, activity.formData, 1);
            }
        } else if (v == activity.toRegButton) {
            activity.openActivity("RegisteredMain", RegisteredMain.class);
        }
    }
}
