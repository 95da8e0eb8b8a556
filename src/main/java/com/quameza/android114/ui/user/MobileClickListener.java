package com.quameza.android114.ui.user;

import android.view.View;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;

/**
 * Buttons of the mobile page. "Get code" makes a new 4-digit code and has the server text it to
 * the new number; submit sends the new number once the typed code matches the sent one.
 */
class MobileClickListener implements View.OnClickListener {

    final UserModifyMobileActivity activity;

    MobileClickListener(UserModifyMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.getCodeButton) {
            if (!StringUtils.isMobileNumber(activity.mobileEdit.getText().toString())) {
                activity.showInputError("手机号码", activity.mobileEdit);
                return;
            }
            activity.sentCode = AppUtil.randomDigits(4);
            activity.sendRequest(ServiceUrls.userSendCodeUrl, activity.buildRequest(1), 1);
        } else if (v == activity.submitButton && activity.validateInput()) {
            activity.sendRequest(ServiceUrls.userUpdateMobileUrl, activity.buildRequest(2), 1);
        }
    }
}
