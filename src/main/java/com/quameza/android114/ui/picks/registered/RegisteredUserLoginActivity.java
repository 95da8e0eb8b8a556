/*
 * Login screen for appointment booking. The user enters an ID card and mobile number, asks for an
 * SMS code and logs in, and the screen switches between the login form and a logged-in summary
 * according to the login flag in the regUserInfo preferences. initViews binds the views, wires one
 * LoginClickListener, asks for the explanation text and reads the JSON from the "data" extra.
 * onResume reruns initViews on every resume after the first. onResult passes the login reply to
 * handleLoginResult, which either hands over to account verification or saves the user and may go
 * on to online booking.
 */
package com.quameza.android114.ui.picks.registered;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class RegisteredUserLoginActivity extends BaseRegisterActivity implements
		ResultListener {

	private Button getCodeButton;
	private Button loginButton;
	private Button loginAgainButton;
	private Button toRegButton;
	JSONObject formData;
	EditText idCardEdit;
	EditText mobileEdit;
	EditText codeEdit;
	private TextView nameText;
	private TextView mobileText;
	private TextView registerLink;
	private TextView explainText;
	private LinearLayout loginLayout;
	private LinearLayout loginOkLayout;
	/**
	 * Booking data from the "data" extra. After a successful login, the saved user values are
	 * added to it before it is passed to RegisteredOnlineRegActivity.
	 */
	JSONObject userData;

	private final String tag = "RegisteredUserLoginActivity";
	/**
	 * Lets onResume skip its first call, which follows onCreate's own initViews.
	 */
	private boolean firstResume = true;
	// 需要注册
	boolean needRegister = false;
	/**
	 * Holds the last generated SMS code. validateForm rejects a blank code before comparing, so an
	 * empty value here never lets a login through.
	 */
	String verifyCode = "";

	/**
	 * 保存用户信息，在选择刚登录还是 注销后使用
	 * 
	 * @param isLogin
	 * @param username
	 */
	void saveUserInfo(boolean isLogin, String username) {
		SharedPreferences pref = getPrefs("regUserInfo");
		SharedPreferences.Editor editor = pref.edit();
		String moblie = "";
		String idCard = "";
		if (isLogin) {
			moblie = mobileEdit.getText().toString();
			idCard = idCardEdit.getText().toString();
			pref = getPrefs("regUserInfo");
			if (StringUtils.isBlank(moblie)) {
				moblie = pref.getString("mobile", "");
			}
			if (StringUtils.isBlank(idCard)) {
				idCard = pref.getString("idcard", "");
			}

			editor.putBoolean("login", true);
		} else {
			editor.putBoolean("login", false);
		}
		editor.putString("mobile", moblie);
		editor.putString("username", username);
		editor.putString("idcard", idCard);
		editor.commit();
	}

	/**
	 * 需要提交的表单数据
	 * 
	 * @param fields
	 */
	private void putFormFields(String... fields) {
		formData = new JSONObject();
		if (fields != null) {
			try {
				String[] names = { "mobile", "sfz" };
				for (int i = 0; i < fields.length; ++i) {
					if (!StringUtils.isBlank(fields[i])) {
						// 只有非空字段才加入
						formData.put(names[i], fields[i]);
					}
				}
			} catch (Exception e) {
				AppUtil.logVerbose("" + e.toString());
			}
		}
	}

	/**
	 * Reads status from the login reply. "2" closes this screen and opens
	 * RegisteredUserCheckActivity with the reply's bespokeUsers object. "1" saves the user as
	 * logged in, may continue to booking, and refreshes the view. Any other status changes nothing
	 * and returns false.
	 */
	private boolean handleLoginResult(JSONObject jobj) {
		// json解析
		String status = AppUtil.optString(jobj, "status");
		if (status.equals("2")) {
			this.finish();
			this.openActivity("RegisteredUserCheckActivity",
					RegisteredUserCheckActivity.class,
					AppUtil.optJsonObject(jobj, "bespokeUsers"));

		} else if (status.equals("1")) {
			saveUserInfo(true, AppUtil.optString(
					AppUtil.optJsonObject(jobj, "bespokeUsers"),
					"username"));
			if (needRegister) {
				// 完成下一步工作：预约(可能已等同于注册，但要更新用户信息！)
				// 获取用户信息
				needRegister = false;
				SharedPreferences pref = getPrefs("regUserInfo");
				try {
					// Copies the values saveUserInfo has just stored, under the keys the booking
					// screen takes: sfz, realname and mobile.
					userData.put("sfz", pref.getString("idcard", ""));
					userData.put("realname",
							pref.getString("username", ""));
					userData.put("mobile", pref.getString("mobile", ""));

				} catch (Exception e) {
					AppUtil.logError(tag + e.toString());
				}
				// The booking screen opens only if userData holds at least two keys after the
				// puts.
				if (userData.length() > 1) {
					this.openActivity("RegisteredOnlineRegActivity",
							RegisteredOnlineRegActivity.class, userData);
				}
			}
			// Re-reads the stored login flag rather than assuming it is true.
			updateView(getPrefs("regUserInfo").getBoolean("login", false));

		} else {
			return false;
		}
		return true;
	}

	/**
	 * true shows the logged-in layout with the name and mobile from regUserInfo, and false shows
	 * the login form.
	 */
	void updateView(boolean loginFlag) {
		if (loginFlag) {
			setupTitleBar("预约挂号-挂号人信息", false);

			loginOkLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			SharedPreferences pref = getPrefs("regUserInfo");
			String userName = pref.getString("username", "");
			String userMobile = pref.getString("mobile", "");
			nameText.setText(userName);
			mobileText.setText(userMobile);
		} else {
			setupTitleBar("预约挂号-预约登陆", false);
			loginOkLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With sendSms true, only the mobile is checked; if it is valid, a new four-digit verifyCode
	 * is generated and formData holds just the mobile. Otherwise the checks run in order (ID card,
	 * mobile, code), and the first failure is shown on its field. A blank code, or any code other
	 * than the last generated one, fails.
	 */
	boolean validateForm(boolean sendSms) {
		boolean vaild = true;
		String mobile = mobileEdit.getText().toString();
		String code = codeEdit.getText().toString();
		String idCard = idCardEdit.getText().toString();
		if (sendSms) {
			// 请输入手机号码
			if (StringUtils.isBlank(mobile)
					|| !StringUtils.isMobileNumber(mobile)) {
				showInputError("手机号码", mobileEdit);
				vaild = false;
			} else {
				verifyCode = AppUtil.randomDigits(4);
				putFormFields(mobile);
			}
			// 这里只发送验证码，不必判断以下项是否为空
		} else if (StringUtils.isBlank(idCard)
				|| StringUtils.checkIdCard(idCard).length() > 0) {
			showFieldMessage(StringUtils.checkIdCard(idCard), idCardEdit);
			vaild = false;
		} else if (StringUtils.isBlank(mobile)
				|| !StringUtils.isMobileNumber(mobile)) {
			showInputError("手机号码", mobileEdit);
			vaild = false;
		} else if (StringUtils.isBlank(code) || !code.equals(verifyCode)) {
			// 验证码错误
			showInputError("验证码", codeEdit);
			vaild = false;
		} else {
			putFormFields(mobile, idCard, code);
		}

		return vaild;
	}

	private void initViews() {
		loginLayout = (LinearLayout) findViewById(R.id.lyt_login);
		loginOkLayout = (LinearLayout) findViewById(R.id.lyt_login_ok);
		idCardEdit = (EditText) findViewById(R.id.id_card);
		mobileEdit = (EditText) findViewById(R.id.mobile_phone);
		codeEdit = (EditText) findViewById(R.id.varifiactionCode);
		explainText = (TextView) findViewById(R.id.zhinan);
		nameText = (TextView) findViewById(R.id.regUserName);
		mobileText = (TextView) findViewById(R.id.regUserMobile);
		registerLink = (TextView) findViewById(R.id.registerid);
		// Renders the register link as blue underlined text through HTML.
		registerLink.setText(Html.fromHtml("<font color='blue'>" + "<u>" + "注册"
				+ "</u>" + "</font>"));
		getCodeButton = (Button) findViewById(R.id.getvarifiactionCode);
		loginButton = (Button) findViewById(R.id.reg_loginbt);
		loginAgainButton = (Button) findViewById(R.id.reg_login_again);
		toRegButton = (Button) findViewById(R.id.toreg);
		LoginClickListener listener = new LoginClickListener(this);
		registerLink.setOnClickListener(listener);
		getCodeButton.setOnClickListener(listener);
		loginButton.setOnClickListener(listener);
		loginAgainButton.setOnClickListener(listener);
		toRegButton.setOnClickListener(listener);
		registerLink.setOnClickListener(listener);

		// get explain text:
		sendRequest(ServiceUrls.bespokeRegExplainUrl, new JSONObject(), 0);

		// 获取用户信息
		Bundle bundle = getIntent().getExtras();
		// A failure while reading the extra is only logged, and userData is left as it was.
		try {
			String data = bundle.getString("data");
			userData = AppUtil.parseJsonObjectOrEmpty(data);
		} catch (Exception e) {
			AppUtil.logVerbose("" + e.toString());
		}
		// The stored login flag decides whether the form or the logged-in summary is shown, so a
		// remembered login skips the form.
		updateView(getPrefs("regUserInfo").getBoolean("login", false));
	}

	@Override
	public void onResult(String requestId, ServiceResult result) {
		// Only replies with code 1 are handled.
		if (result.getCode() == 1) {
			// OK
			if (requestId.equals(ServiceUrls.bespokeRegExplainUrl)) {
				// 获取说明
				JSONObject regexplain = AppUtil.optJsonObject(
						result.getData(), "bespokeExplain");
				String regstr = AppUtil.optString(regexplain, "description");
				// Turns literal backslash-n pairs in the server text into real line breaks.
				regstr = regstr.replace("\\n", "\n");
				explainText.setText(regstr);

			} else if (requestId.equals(ServiceUrls.bespokeLoginUrl)) {
				// 登陆
				handleLoginResult(result.getData());

			} else if (requestId.equals(ServiceUrls.bespokeSendMessageUrl)) {
				// 验证码
				showToast("验证码已发送请注意查收", 200);
			}
		}
	}

	@Override
	protected void sendRequest(String urlStr, JSONObject postData, int requestCode) {
		// Every request on this screen runs without a progress dialog.
		boolean showDialog = false;
		httpRequest.request(urlStr, postData, this, requestCode, showDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.registeredlogin);

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = false;
		} else {
			// Rebinding on later resumes refreshes the view from the preferences after returning
			// from another screen, and also sends the explanation request again.
			initViews();
		}

	}

}
