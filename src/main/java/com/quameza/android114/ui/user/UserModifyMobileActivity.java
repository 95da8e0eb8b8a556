/*
 * Lets a logged-in user change the account's mobile number after entering a verification code.
 * MobileClickListener, created in the constructor, handles the two buttons. buildRequest builds
 * either the send-code body (op code 1) or the update body (any other value), and sendRequest
 * posts it. The entered code is checked on the device against sentCode, which starts empty; its
 * package-level visibility lets the listener class read and set it. After a successful update
 * response, saveMobile writes the new number into both the stored UserProfile and the "userInfo"
 * preferences, and a confirmation dialog is shown.
 */
package com.quameza.android114.ui.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quameza.android114.ui.BaseActivity;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.database.AppRepository;
import com.quameza.android114.common.model.UserProfile;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class UserModifyMobileActivity extends BaseActivity implements ResultListener {
    private View.OnClickListener clickListener;

    Button submitButton, getCodeButton;
    EditText mobileEdit;
    private EditText codeEdit;
    String sentCode = "";

    private final String tag = "UserModifyMobileActivity";

    public UserModifyMobileActivity() {
        // The listener is created before any view exists and is attached to the buttons only in
        // initViews.
        clickListener = new MobileClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initTitle("修改手机号码", false);
        // For a user who is not logged in, the login screen is opened and the views are never
        // bound, so the buttons get no listener on this start.
        if (!isLoggedIn()) {
            toLogin();
        } else {
            initViews();
        }
    }

    private void initViews() {
        mobileEdit = (EditText) this.findViewById(R.id.mobile_phone);
        codeEdit = (EditText) this.findViewById(R.id.mobile_code);

        getCodeButton = (Button) this.findViewById(R.id.getMobileCode);
        submitButton = (Button) this.findViewById(R.id.upMobile_submit);

        getCodeButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
    }

    /**
     * With OP_CODE 1 the body carries the typed number and a message text that embeds sentCode.
     * Any other value produces the update body with the logged-in user id and the number. A failed
     * put is logged, and the partly filled object is still returned.
     */
    JSONObject buildRequest(int OP_CODE) {
        JSONObject params = new JSONObject();
        try {
            if (OP_CODE == 1) {//send code
                params.put("mobile", mobileEdit.getText().toString());
                params.put("content", "114修改手机验证码：" + sentCode);
            } else {//update mobile
                params.put("userId", getLoginUserId());
                params.put("mobile", mobileEdit.getText().toString());
            }
        } catch (Exception e) {
            AppUtil.logVerbose(tag + e.toString());

        }
        return params;
    }

    private void saveMobile(JSONObject data) {
        String mobile = AppUtil.optString(data, "mobile");
        // An empty or missing number in the response skips both the database and the preferences
        // update.
        if (!StringUtils.isEmpty(mobile)) {
            //update app's db
            AppRepository repository = AppRepository.getInstance(activity);
            // The stored profile for the current username is loaded, changed and saved back, so
            // its other fields keep their values.
            UserProfile user = repository.getUser(getUsername());
            user.setMobilePhone(mobile);
            repository.saveUser(user);

            //update sharedpreferences
            SharedPreferences.Editor editor = getPrefs("userInfo").edit();
            editor.putString("mobile", mobile);
            editor.commit();
        }
    }

    /**
     * Checks the number format first and the code second, and shows an error only for the first
     * failing field. The code must equal sentCode exactly, and an empty entry is always rejected.
     */
    final boolean validateInput() {
        String code = codeEdit.getText().toString();
        if (!StringUtils.isMobileNumber(mobileEdit.getText().toString())) {
            showInputError("手机号码", mobileEdit);
        } else if (StringUtils.isEmpty(code) || !code.equals(sentCode)) {
            showInputError("验证码", codeEdit);
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onResult(String serviceUrl, ServiceResult result) {
        boolean succ = result.getCode() == 1 ? true : false;
        // Failure responses produce no message on this screen.
        if (succ) {
            if (serviceUrl.equals(ServiceUrls.userUpdateMobileUrl)) {
                saveMobile(result.getData());
                UiUtil.showMessageDialog(getParent(), "修改手机号码成功！", new MobileChangedListener(
                        this));
            } else if (serviceUrl.equals(ServiceUrls.userSendCodeUrl)) {
                showToast("验证码发送成功，请注意查收!", 200);
            }
        }
    }

    @Override
    protected void sendRequest(String serviceUrl, JSONObject body, int methodType) {
        httpRequest.request(serviceUrl, body, this, methodType, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.modify_mobile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard for both input fields when the activity is destroyed.
        hideKeyboard(new View[]{mobileEdit});
        hideKeyboard(new View[]{codeEdit});
    }
}
