/*
 * Turns taps on the register screen's two buttons into requests: the code button draws a new
 * four-digit code and sends it once the mobile number and username pass, and the register button
 * sends only after every field passes.
 */
package com.quameza.android114.ui.user;

import android.view.View;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.util.AppUtil;

class RegisterClickListener implements android.view.View.OnClickListener {
    private final UserRegister register;

    @Override
	public void onClick(View v) {
		if(v==register.smsButton){
			// The code is drawn before validateInput because buildRequest puts smsCode into the
			// message content; each tap replaces the earlier code, so a code received before the
			// tap stops matching.
			register.smsCode=AppUtil.randomDigits(4);
			if(register.validateInput(true))
				register.sendRequest(ServiceUrls.userSendCodeUrl, register.requestJson, 1);
		}else if(v==register.registerButton){
			if(register.validateInput(false)){
				register.sendRequest(ServiceUrls.userRegistUrl, register.requestJson, 1);
			}
		}
	}
    RegisterClickListener(UserRegister register) {
        this.register = register;
    }
}
