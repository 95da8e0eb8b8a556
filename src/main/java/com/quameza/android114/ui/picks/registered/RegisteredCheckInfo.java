/*
 * Screen where the user confirms ID card number, real name and mobile before online registration.
 * If the user is not logged in, it posts a CheckInfoRunnable on creation and on later resumes.
 * onStart wires the buttons and reads the launch data into regData. Unless that data has from set
 * to regDetail, it hides the other-registration and confirm buttons and marks the path as logged
 * in. The update button toggles an edit mode that validates and sends a profile update, and the
 * confirm button sends a login check whose status picks the next registration screen.
 */
package com.quameza.android114.ui.picks.registered;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.model.UserProfile;
import com.quameza.android114.common.database.AppRepository;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredCheckInfo extends BaseRegisterActivity implements
        View.OnClickListener {
    private final String logTag = "RegisteredCheckInfo";
    /**
     * onStart already loads the user data on the first start, so the first onResume skips the
     * reload.
     */
    private boolean firstResume = true;
    private boolean editMode = false;
    private EditText idCardInput, nameInput, mobileInput;
    /**
     * Hold the values last loaded from the stored profile or read by validateInput; requests and
     * the saved profile use these, not the fields directly.
     */
    private String idCard, realName, mobile;
    /**
     * Only set in onStart when the intent carries extras.
     */
    private JSONObject regData;
    private Button otherRegButton, updateButton, confirmButton;
    /**
     * Only set by loadUserData when logged in; submitUpdate and the update result both read it.
     */
    private UserProfile userInfo;

    /**
     * onCreate passes mode 1 and later resumes pass mode 0; CheckInfoRunnable receives the mode.
     */
    private Runnable createDelayedAction(int mode) {
        return new CheckInfoRunnable(RegisteredCheckInfo.this,
                mode);
    }

    /**
     * 处理登陆验证结果
     *
     * @param statusDataObj
     */
    private void handleCheckStatus(JSONObject statusDataObj) {
        String status = AppUtil.optString(statusDataObj, "status");
        JSONObject users = AppUtil.optJsonObject(statusDataObj,
                "bespokeUsers");
        // Status 2 opens the user check screen with bespokeUsers; status 1 goes on to online
        // registration; any other value opens the registration form prefilled with what was
        // entered here.
        if (status.equals("2")) {
            // finish runs before openActivity, so this screen does not stay behind the next one.
            finish();
            openActivity("RegisteredUserCheckActivity",
                    RegisteredUserCheckActivity.class, users);
        } else if (status.equals("1")) {
            // Status 1 goes on only when the returned ID number passes validation, that is, when
            // the error text is empty; otherwise nothing opens.
            String idCardError = StringUtils.validateIdCard(AppUtil.optString(users, "sfz"));
            if (idCardError.equals("")) {
                try {
                    // regData gets the server's ID number but the locally entered name and mobile.
                    regData.put("sfz",
                            AppUtil.optString(users, "sfz"));
                    regData.put("realname", realName);
                    regData.put("mobile", mobile);
                } catch (Exception e) {
                                        AppUtil.logError(this.logTag+e.toString());
                }
                openActivity("RegisteredOnlineRegActivity",
                        RegisteredOnlineRegActivity.class, regData);
            }
        } else {
            JSONObject data = new JSONObject();
            try {
                data.put("sfz", idCard);
                data.put("name", realName);
                data.put("mobile", mobile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            openActivity("RegisteredRegActivity", RegisteredRegActivity.class,
                    data);
        }
    }

    /**
     * Edit mode shows the input background with padding and enables the three fields; read-only
     * mode gives them a fully transparent background and disables them.
     */
    private void setInputsEnabled(boolean enabled) {
        if (enabled) {
            idCardInput.setBackgroundResource(R.drawable.r_input_bg);
            idCardInput.setPadding(5, 10, 5, 10);
            idCardInput.setEnabled(true);
            nameInput.setBackgroundResource(R.drawable.r_input_bg);
            nameInput.setPadding(5, 10, 5, 10);
            nameInput.setEnabled(true);
            mobileInput.setBackgroundResource(R.drawable.r_input_bg);
            mobileInput.setPadding(5, 10, 5, 10);
            mobileInput.setEnabled(true);
        } else {
            idCardInput.setBackgroundDrawable(new ColorDrawable(0));
            idCardInput.setEnabled(false);
            nameInput.setBackgroundDrawable(new ColorDrawable(0));
            nameInput.setEnabled(false);
            mobileInput.setBackgroundDrawable(new ColorDrawable(0));
            mobileInput.setEnabled(false);
        }
    }

    /**
     * Finds the three inputs and applies the current edit mode to them. When logged in, it also
     * fills the inputs and the shared strings from the stored record for the current username.
     */
    private void loadUserData() {
        idCardInput = (EditText) findViewById(R.id.id_card);
        nameInput = (EditText) findViewById(R.id.real_name);
        mobileInput = (EditText) findViewById(R.id.mobile_phone);
        setInputsEnabled(editMode);

        if (isLoggedIn()) {
            AppRepository repository = AppRepository.getInstance(activity);
            this.userInfo = repository.getUser(getUsername());
            idCard = userInfo.getIdNumber();
            realName = userInfo.getRealName();
            mobile = userInfo.getMobilePhone();
            idCardInput.setText(idCard);
            nameInput.setText(realName);
            mobileInput.setText(mobile);

        }

    }

    /**
     * Copies all three fields into the shared strings first, then checks them in order: ID card
     * (any non-empty validation message fails), a non-empty name, then mobile format. The first
     * failure shows an error on that field and returns false.
     */
    private boolean validateInput() {
        idCard = idCardInput.getText().toString();
        realName = nameInput.getText().toString();
        mobile = mobileInput.getText().toString();

        if (StringUtils.validateIdCard(idCard).length() > 0) {
            showInputError("身份证", idCardInput);
            return false;
        } else if (StringUtils.isEmpty(realName)) {
            showInputError("真实姓名", nameInput);
            return false;
        } else if (StringUtils.isMobileNumber(mobile)) {
            return true;
        } else {
            showInputError("手机号码", mobileInput);
            return false;
        }
    }

    /**
     * The first tap enters edit mode. The next tap validates and sends the update, or only leaves
     * edit mode when nothing changed.
     */
    private void submitUpdate() throws JSONException {
        if (editMode) {
            boolean valid = validateInput();
            if (!valid) {
                return;
            }

            // When all three values match the stored profile, no request is sent.
            if (StringUtils.isEqual(userInfo.getIdNumber(), idCard)
                    && StringUtils.isEqual(userInfo.getMobilePhone(),
                            mobile)
                    && StringUtils.isEqual(userInfo.getRealName(), realName)) {
                exitEditMode();
                return;
            }

            JSONObject data = new JSONObject();
            data.put("mobilePhone", mobile);
            data.put("certificateCode", idCard);
            data.put("realName", realName);
            data.put("username", this.getUsername());
            data.put("userId", this.getLoginUserId());

            // The reply reaches onResult under userUpdateInfoUrl, and edit mode stays on until it
            // succeeds.
            httpRequest.request(ServiceUrls.userUpdateInfoUrl,
                    data, this, 1, true);

        } else {
            editMode = true;
            updateButton.setText("完成");
            setInputsEnabled(true);
        }
    }

    private void exitEditMode() {
        editMode = false;
        updateButton.setText(getResources().getString(R.string.updateMyInfo));
        setInputsEnabled(false);
    }

    @Override
    public void onResult(String requestKey, ServiceResult result) {
        // 统一用户登陆检查
        if (requestKey.equals(ServiceUrls.bespokeLoginUrl)) {
            // Login check results are handled whatever their code.
            this.handleCheckStatus(result.getData());
        }

        // Only a successful update copies the new values into userInfo and saves it, so a failed
        // update leaves the stored profile unchanged.
        if (result.getCode() == 1
                && requestKey.equals(ServiceUrls.userUpdateInfoUrl)) {
            UiUtil.showToast(activity, "修改成功！", 500);
            exitEditMode();
            AppRepository repository = AppRepository.getInstance(activity);
            userInfo.setIdNumber(idCard);
            userInfo.setRealName(realName);
            userInfo.setMobilePhone(mobile);
            repository.saveUser(userInfo);
        }
    }

    // 按钮点击处理方法
    @Override
    public void onClick(View v) {
        // 跳到登陆界面
        if (v == otherRegButton) {
            openActivity("RegisteredUserLoginActivity",
                    RegisteredUserLoginActivity.class, regData);
        }
        // 修改信息按钮
        else if (v == updateButton) {
            try {
                this.submitUpdate();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } // 确定进行统一用户登陆检查
        else if (v == confirmButton) {
            // The login check is sent only when all three fields pass validation, and without a
            // loading indicator.
            if (validateInput()) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("mobile", mobile);
                    data.put("sfz", idCard);
                    httpRequest.request(
                            ServiceUrls.bespokeLoginUrl, data, this,
                            1, false);
                } catch (Exception e) {

                }
            }
        }

        else if (v.getId() == R.id.selectime) {
            openActivity("RegisteredRegActivity", RegisteredRegActivity.class,
                    new JSONObject());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);

        // A zero delay still defers the runnable until the main thread has finished this startup
        // pass.
        if (!isLoggedIn()) {
            // 延迟用户登陆检查
            new Handler().postDelayed(createDelayedAction(1), 0);
        }
        setContentView(R.layout.registeredcheckinfo);

    }

    /**
     * Only later resumes check login again and reload the fields, so changes made on other screens
     * show up here.
     */
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            // 延迟用户登陆检查
            if (!isLoggedIn()) {
                new Handler().postDelayed(createDelayedAction(0), 0);
            }

            loadUserData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Views are bound in onStart, so they are looked up again each time the screen restarts.
        initTitle("挂号信息", false);
        topLayoutView.setBackgroundResource(R.drawable.r_header_bg);

        otherRegButton = (Button) findViewById(R.id.otherReg);
        updateButton = (Button) findViewById(R.id.updateMyInfo);
        confirmButton = (Button) findViewById(R.id.confirm);
        otherRegButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        TextView selectTime = (TextView) findViewById(R.id.selectime);
        selectTime.setOnClickListener(this);
        // Stays true unless the launch data has from equal to regDetail; with no extras the
        // logged-in layout is used.
        boolean showLoggedIn = true;
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle data = getIntent().getExtras();
            regData = AppUtil.parseJsonObjectOrEmpty(data.getString("data"));
            if ("regDetail".equals(AppUtil.optString(
                    regData, "from"))) {
                showLoggedIn = false;
            }
        }
        if (showLoggedIn) {
            otherRegButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            // pathView was bound by BaseRegisterActivity.onStart, which super.onStart has just
            // run.
            pathView.setText("已登录");
        }
        // Fills the inputs in read-only or edit form according to the current editMode.
        loadUserData();
    }
}
