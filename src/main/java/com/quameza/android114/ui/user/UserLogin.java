/*
 * Runs the login screen. It collects a username and password, sends them to the login service and,
 * when the response succeeds, records the session on the device and closes. A tap on the login
 * button hides the keyboard, validates both fields and builds the request body into the shared
 * requestParams field, then hands that body to sendRequest; the response returns through onResult.
 * A result code of 1 from the login URL makes saveLoginState write the session values to the
 * "userInfo" preferences. saveUserDetails then stores a UserProfile and region settings through
 * AppRepository and finishes the activity. The register button opens UserRegister instead.
 */
package com.quameza.android114.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quameza.android114.ui.BaseActivity;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.database.AppRepository;
import com.quameza.android114.common.model.UserProfile;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.DeviceUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.R;

import java.util.Date;

import org.json.JSONObject;

/**
 * The activity serves as the click listener for both of its buttons and as the ResultListener for
 * service responses, so the same instance is passed as the callback in both roles.
 */
@SuppressLint("HandlerLeak")
public class UserLogin extends BaseActivity implements android.view.View.OnClickListener, ResultListener {
    private EditText usernameEdit;
    private EditText passwordEdit;
    private Button toRegisterButton; //注册button
    private Button toLoginButton; //登录button
    private LinearLayout topLayout2;  //login界面title布局
    /**
     * Request body shared between validateInput, which resets and refills it, and onClick, which
     * sends it; it is rebuilt on every login attempt.
     */
    private JSONObject requestParams;

    private final String tag = "UserLogin";

    @Override
    protected void onStart() {
        super.onStart();
        // Views are bound here rather than in onCreate, after the layout has been set; on a
        // restart this simply looks up the same views again and re-attaches the listeners.
        initViews();
    }

    private void initViews() {
        initTitle("登  录", false);

        topLayout2 = (LinearLayout) this.findViewById(R.id.top_llyt);

        usernameEdit = (EditText) this.findViewById(R.id.username);
        passwordEdit = (EditText) this.findViewById(R.id.password);

        toRegisterButton = (Button) this.findViewById(R.id.to_register);
        toLoginButton = (Button) this.findViewById(R.id.to_login);

        toRegisterButton.setOnClickListener(this);
        toLoginButton.setOnClickListener(this);
    }

    // Stores the login state in the "userInfo" preferences
    private void saveLoginState(JSONObject data) {
        String usr = AppUtil.optString(data, "usr");
        SharedPreferences.Editor editor = getPrefs("userInfo").edit();
        editor.putLong("userId", AppUtil.optLong(data, "userId"));//保存用户userId
        editor.putString("usr", usr);
        editor.putString("pass", AppUtil.optString(data, "pass"));// 保存用户密码
        editor.putBoolean("login", true);
        editor.putString("mobile", AppUtil.optString(data, "mobile"));
        // Only the day is kept, as yyyy-MM-dd text, with no time of day.
        String loginDate = AppUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd");
        editor.putString("loginDate", loginDate);
        // commit writes synchronously, so the preferences are stored before saveUserDetails
        // finishes the activity.
        editor.commit();
        saveUserDetails(data);
    }

    /**
     * Pairs each positional value with the key at the same index: the first becomes "username",
     * the second "password", the third "infoSource" and the fourth "ipAddr". Extra values are
     * ignored. A missing value raises an index exception inside the try, so that key is logged and
     * skipped, not added.
     */
    private void buildLoginParams(String... params) {
        String[] args = new String[]{"username", "password", "infoSource", "ipAddr"};
        requestParams = new JSONObject();
        for (int i = 0; i < args.length; i++) {
            try {
                requestParams.put(args[i], params[i]);
            } catch (Exception e) {
                AppUtil.logVerbose(tag + e.toString());
            }
        }
    }

    private void saveUserDetails(JSONObject data) {
        JSONObject originUserInfo = new JSONObject();
        // Most profile fields come from this nested "userInfo" object, while the username, real
        // name and mobile are read from the top level of the response.
        JSONObject userInfo = AppUtil.optJsonObject(data, "userInfo");
        String provinceId = AppUtil.optString(userInfo, "provinceId");
        String provinceName = AppUtil.optString(userInfo, "provinceName");
        String cityId = AppUtil.optString(userInfo, "cityId");
        String cityName = AppUtil.optString(userInfo, "cityName");
        String districtId = AppUtil.optString(userInfo, "districtId");
        String districtName = AppUtil.optString(userInfo, "districtName");

        UserProfile user = new UserProfile();
        user.setUsername(AppUtil.optString(data, "usr"));
        user.setPetName(AppUtil.optString(userInfo, "petName"));
        user.setRealName(AppUtil.optString(data, "name"));
        user.setProvince(provinceId);
        user.setCity(cityId);
        user.setDistrict(districtId);
        user.setAddress(AppUtil.optString(userInfo, "address"));
        user.setSex(AppUtil.optString(userInfo, "sex"));
        user.setEmail(AppUtil.optString(userInfo, "email"));
        user.setMobilePhone(AppUtil.optString(data, "mobile"));
        user.setIdNumber(AppUtil.optString(userInfo, "idNumber"));
        user.setCardType(AppUtil.optString(userInfo, "cardType"));
        user.setZipCode(AppUtil.optString(userInfo, "zipCode"));

        AppRepository repository = AppRepository.getInstance(activity);
        repository.saveUser(user);

        // The three region id/name pairs are stored only when StringUtils.isEmpty reports the ids
        // as not empty.
        if (!StringUtils.isEmpty(provinceId, cityId, districtId)) {
            repository.saveSetting(provinceId, provinceName);
            repository.saveSetting(cityId, cityName);
            repository.saveSetting(districtId, districtName);
        }

        // Both the toast and the finish run only after the profile is saved, so the screen closes
        // only at the end of a successful login.
        showToast("登录成功！", 500);
        finish();
    }

    /**
     * Shows an input error for the first field that fails its check and returns false without
     * building a body. On success it fills requestParams with the typed credentials, the fixed
     * source value "3" and the installation id.
     */
    private boolean validateInput() {
        requestParams = new JSONObject();
        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        if (StringUtils.isEmpty(username) || username.length() < 1) {
            showInputError("用户名", usernameEdit);
            return false;
        }
        if (StringUtils.isEmpty(password) || username.length() < 1) {
            showInputError("密码", passwordEdit);
            return false;
        }
        // The installation id is passed as the fourth value, which buildLoginParams stores under
        // "ipAddr".
        String udid = DeviceUtil.getInstallationId((Context) this);

        buildLoginParams(username, password, "3", udid);
        return true;
    }

    @Override
    public void onResult(String serviceUrl, ServiceResult result) {
        // Only code 1 counts as success on this screen, unlike the order screens, which treat 0 as
        // success.
        boolean succ = result.getCode() == 1 ? true : false;
        // A success from any other URL is ignored. A failure from any URL shows the server
        // message, but only if one was sent.
        if (succ && serviceUrl.equals(ServiceUrls.userLoginUrl)) {
            saveLoginState(result.getData());
        } else if (!succ) {
            if (!StringUtils.isEmpty(result.getMessage())) {
                showToast(result.getMessage());
            }
        }
    }

    @Override
    protected void sendRequest(String serviceUrl, JSONObject body, int methodType) {
        httpRequest.request(serviceUrl, body, this, methodType, true);
    }

    @Override
    public void onClick(View v) {
        if (v == toLoginButton) {
            hideKeyboard(new View[]{passwordEdit});
            if (validateInput()) {
                // Sent only when validateInput returned true, because only then does requestParams
                // hold the credentials.
                sendRequest(ServiceUrls.userLoginUrl, requestParams, 1);
            }
        } else if (v == toRegisterButton) {
            openActivity("UserRegister", UserRegister.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Base-class setup runs before the layout is set; the views are bound later, in onStart.
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.login);
    }
}
