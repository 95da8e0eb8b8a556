/*
 * Opens the user login page with no parameters when the dialog is clicked, whichever button is
 * used, reaching RegisteredDetailAdapter.openPage through the button listener's owner.
 */
package com.quameza.android114.common.adapter2;

import android.content.DialogInterface;

import com.quameza.android114.ui.user.UserLogin;

class LoginDialogListener implements DialogInterface.OnClickListener {
    final RegisteredDetailButtonListener owner;

    LoginDialogListener(RegisteredDetailButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
          //去用户登录界面
        owner.owner.openPage("UserLogin", UserLogin.class, null);
    }

}
