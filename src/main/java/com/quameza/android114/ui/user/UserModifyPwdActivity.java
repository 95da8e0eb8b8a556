/*
 * Lets a user change the account password. The typed old password is checked against the stored
 * one, the new password is validated, and the request is then sent. PwdClickListener, built in the
 * constructor, handles the submit button. validateInput leaves the request body in the
 * package-visible requestBody field. A successful response from the update-password URL makes
 * savePassword store the returned "pass" value in the "userInfo" preferences and opens a
 * confirmation dialog. Every other response shows a failure toast.
 */
package com.quameza.android114.ui.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quameza.android114.ui.BaseActivity;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class UserModifyPwdActivity extends UserBaseActivity implements ResultListener {
    private View.OnClickListener clickListener;

    Button submitButton;
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;

    JSONObject requestBody;

    public UserModifyPwdActivity() {
        clickListener = new PwdClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initTitle("修改密码", false);
        // Views are bound before the login check, so they exist even when the login screen is
        // opened.
        initViews();

        if (!isLoggedIn()) {
            toLogin();//开启登录界面Intent
        }
    }

    private void initViews() {
        oldPwdEdit = (EditText) this.findViewById(R.id.user_oldpwd);
        newPwdEdit = (EditText) this.findViewById(R.id.user_newpwd);
        confirmPwdEdit = (EditText) this.findViewById(R.id.user_pwdagin);
        submitButton = (Button) this.findViewById(R.id.upPwd_submit);

        submitButton.setOnClickListener(clickListener);
    }

    private void savePassword(JSONObject data) {
        String pass = AppUtil.optString(data, "pass");

        if (!StringUtils.isEmpty(pass)) {
            SharedPreferences.Editor editor = getPrefs("userInfo").edit();
            editor.putString("pass", pass);
            editor.commit();
        }
    }

    final boolean validateInput() {

        requestBody = new JSONObject();
        // The typed old password is hashed with MD5 before it is compared with getPassword(), so
        // the match succeeds only if the stored value is in that hex form.
        String oldPwd = AppUtil.md5Hex(oldPwdEdit.getText().toString());
        String sharedPwd = getPassword();

        // The old-password check is skipped when no one is logged in, and validation moves
        // straight on to the new password.
        if (isLoggedIn() && !sharedPwd.equals(oldPwd)) {
            showInputError("原密码", oldPwdEdit);
        } else if (StringUtils.isEmpty(newPwdEdit.getText().toString())) {
            showInputError("新密码", newPwdEdit);
        } else if (newPwdEdit.getText().toString().length() < 6) {
            showToast("新密码输入错误,密码长度不能小于6位!", 200);
        } else if (!newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())) {
            showToast("新密码与确认密码不一致,请重新输入!", 200);
        } else {
            // Replaces the empty body created above. The request carries the old and new passwords
            // exactly as typed, not hashed.
            buildRequest();
            return true;
        }
        return false;
    }

    private JSONObject buildRequest() {
        requestBody = new JSONObject();
        try {
            requestBody.put("username", getUsername());
            requestBody.put("oldPwd", oldPwdEdit.getText().toString());
            requestBody.put("newPwd", newPwdEdit.getText().toString());
        } catch (Exception e) {
            AppUtil.logVerbose("UserModifyPwdActivity" + e.toString());

        }
        return requestBody;
    }

    @Override
    public void onResult(String serviceUrl, ServiceResult result) {
        boolean succ = result.getCode() == 1 ? true : false;
        // Any failure, and any success from another URL, falls through to the failure toast.
        if (succ && serviceUrl.equals(ServiceUrls.userUpdatePasswordUrl)) {
            savePassword(result.getData());
            UiUtil.showMessageDialog(getParent(), "密码修改成功！请牢记密码！",
                    new PwdChangedListener(this));
        } else {
            showToast("修改密码失败！", 200);
        }
    }

    @Override
    protected void sendRequest(String serviceUrl, JSONObject body, int methodType) {
        httpRequest.request(serviceUrl, body, this, methodType, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.modify_password);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard(new View[]{oldPwdEdit});
        hideKeyboard(new View[]{newPwdEdit});
        hideKeyboard(new View[]{confirmPwdEdit});
    }
}
