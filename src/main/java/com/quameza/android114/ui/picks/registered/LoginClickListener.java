package com.quameza.android114.ui.picks.registered;

import android.view.View;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

/**
 * Buttons of the booking platform's login: send the verification code (kept on the phone, sent
 * along as yzm), log in with id card and mobile, log in again as someone else, register with the
 * platform, and go on to book. A login from a page that brought booking data continues to the
 * booking form (needRegister).
 */
class LoginClickListener implements View.OnClickListener {

    final RegisteredUserLoginActivity activity;

    LoginClickListener(RegisteredUserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.getvarifiactionCode:
            if (activity.validateForm(true)) {
                AppUtil.putSafely(activity.formData, "yzm", activity.verifyCode);
                activity.sendRequest(ServiceUrls.bespokeSendMessageUrl, activity.formData, 1);
            }
            break;
        case R.id.reg_loginbt:
            if (activity.validateForm(false)) {
                activity.needRegister = activity.userData != null;
                activity.sendRequest(ServiceUrls.bespokeLoginUrl, activity.formData, 1);
            }
            break;
        case R.id.reg_login_again:
            activity.saveUserInfo(false, "");
            activity.updateView(false);
            break;
        case R.id.registerid:
            activity.openActivity("RegisteredRegActivity", RegisteredRegActivity.class, new JSONObject());
            break;
        case R.id.toreg:
            activity.openActivity("RegisteredMain", RegisteredMain.class);
            break;
        }
    }
}
