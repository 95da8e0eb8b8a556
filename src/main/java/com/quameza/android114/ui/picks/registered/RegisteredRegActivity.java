/*
 * Registration screen for appointment booking with a form of mobile number, SMS code, ID card and
 * name. onCreate calls initViews, which binds the views, wires one RegisterClickListener to the
 * three buttons, asks for the explanation text and shows form mode. onCreate then prefills the
 * form from the JSON in the "data" extra. validateForm sets formData and verifyCode, and onResult
 * tells server replies apart by comparing the request id with the service URLs. A successful
 * registration switches to the result layout, and saveUserInfo then copies that layout's texts
 * into the regUserInfo preferences.
 */
package com.quameza.android114.ui.picks.registered;

import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class RegisteredRegActivity extends BaseRegisterActivity implements ResultListener {
	/**
	 * Parsed from the "data" extra in onCreate. onResult reads its length after a successful
	 * registration reply, so it has to be set before such a reply arrives.
	 */
	private JSONObject userData = null;
	/**
	 * Rebuilt by putFormFields on each successful validation, and holds only the non-blank values
	 * it was given.
	 */
	JSONObject formData;
	private TextView okMobileText;
	private TextView okIdCardText;
	private TextView okNameText;
	private TextView explainText;
	private TextView registerText;
	private EditText mobileEdit;
	private EditText codeEdit;
	private EditText idCardEdit;
	private EditText nameEdit;
	Button sendCodeButton;
	Button registerButton;
	Button toRegButton;
	/**
	 * Four-digit code made when an SMS is asked for. Before the first send no typed code can pass,
	 * because a blank code is rejected and a non-blank one cannot equal the empty string.
	 */
	String verifyCode = "";

	private LinearLayout okLayout;
	private LinearLayout regLayout;
	private LinearLayout guideLayout;

	/**
	 * Replaces formData with a new object that maps each non-blank argument to the key at the same
	 * position among mobile, sfz and username. For example, putFormFields(mobile) leaves only a
	 * mobile entry.
	 */
	private void putFormFields(String... fields) {
		formData = new JSONObject();
		if (fields != null) {
			try {
				String[] names = { "mobile", "sfz", "username" };
				for (int i = 0; i < fields.length; ++i) {
					if (!StringUtils.isBlank(fields[i])) {
						formData.put(names[i], fields[i]);
					}
				}
			} catch (Exception e) {
				AppUtil.logVerbose("" + e.toString());
			}
		}
	}

	/**
	 * true shows the result layout and copies the three typed values into its texts, while false
	 * shows the form and guide layouts. saveUserInfo reads those result texts, so updateView(true)
	 * has to run before it.
	 */
	private void updateView(boolean okFlag) {
		if (okFlag) {
			setupTitleBar("预约挂号-注册结果", false);
			okLayout.setVisibility(View.VISIBLE);
			regLayout.setVisibility(View.GONE);
			guideLayout.setVisibility(View.GONE);

			okMobileText.setText(mobileEdit.getText().toString());
			okIdCardText.setText(idCardEdit.getText().toString());
			okNameText.setText(nameEdit.getText().toString());
		} else {
			setupTitleBar("预约挂号-注册", false);
			okLayout.setVisibility(View.GONE);
			regLayout.setVisibility(View.VISIBLE);
			guideLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With sendSms true, only the mobile number is checked; if it is valid, a fresh verifyCode is
	 * generated and formData holds just the mobile. With false, the checks run in order (mobile,
	 * code, ID card, name) and stop at the first failure, which is shown on its field. Only when
	 * all of them pass does formData get all three values.
	 */
	boolean validateForm(boolean sendSms) {
		boolean vaild = true;
		String mobile = mobileEdit.getText().toString();
		String code = codeEdit.getText().toString();
		String idCard = idCardEdit.getText().toString();
		String name = nameEdit.getText().toString();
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
		} else if (StringUtils.isBlank(mobile)
				|| !StringUtils.isMobileNumber(mobile)) {
			showInputError("手机号码", mobileEdit);
			vaild = false;
		} else if (sendSms || (!StringUtils.isBlank(code))) {
			if (!code.equals(verifyCode)) {
				// 验证码错误
				showInputError("验证码", codeEdit);
				vaild = false;
			} else if (StringUtils.isBlank(idCard)
					|| StringUtils.checkIdCard(idCard).length() > 0) {
				showFieldMessage(StringUtils.checkIdCard(idCard), idCardEdit);
				vaild = false;
			} else if (StringUtils.isBlank(name) || name.length() > 4) {
				showInputError("姓名", nameEdit);
				vaild = false;
			} else {
				putFormFields(mobile, idCard, name);
			}
		} else {
			showInputError("验证码", codeEdit);
			vaild = false;
		}

		return vaild;
	}

	private void initViews() {
		okLayout = (LinearLayout) findViewById(R.id.reg_regOk);
		regLayout = (LinearLayout) findViewById(R.id.reg_reg);
		guideLayout = (LinearLayout) findViewById(R.id.reg_znlyt);
		mobileEdit = (EditText) findViewById(R.id.reg_regmobile);
		codeEdit = (EditText) findViewById(R.id.reg_regcode);
		idCardEdit = (EditText) findViewById(R.id.reg_regidcard);
		nameEdit = (EditText) findViewById(R.id.reg_regname);
		okMobileText = (TextView) findViewById(R.id.regokmobile);
		okIdCardText = (TextView) findViewById(R.id.regokidcard);
		okNameText = (TextView) findViewById(R.id.regokname);
		explainText = (TextView) findViewById(R.id.reg_zhinan);
		registerText = (TextView) findViewById(R.id.register_text);
		sendCodeButton = (Button) findViewById(R.id.reg_regsedsms);
		registerButton = (Button) findViewById(R.id.reg_register);
		toRegButton = (Button) findViewById(R.id.toReg);

		RegisterClickListener listener = new RegisterClickListener(this);
		sendCodeButton.setOnClickListener(listener);
		registerButton.setOnClickListener(listener);
		toRegButton.setOnClickListener(listener);

		// get explain text:
		sendRequest(ServiceUrls.bespokeRegExplainUrl, new JSONObject(), 0);
		
		// The screen starts in form mode, and the result layout appears only after a successful
		// registration reply.
		updateView(false);
	}

	/**
	 * 保存用户注册信息，以备登录
	 */
	private void saveUserInfo() {
		// Reads the result texts, not the edit fields. If any of the three is blank, nothing is
		// written; otherwise the user is marked as logged in under regUserInfo, which is the same
		// preferences file RegisteredUserLoginActivity reads.
		String mobile = okMobileText.getText().toString();
		String username = okNameText.getText().toString();
		String idcard = okIdCardText.getText().toString();
		if (!StringUtils.isAnyBlank(mobile, username, idcard)) {
			SharedPreferences.Editor editor = getPrefs("regUserInfo").edit();
			editor.putBoolean("login", true);
			editor.putString("mobile", mobile);
			editor.putString("username", username);
			editor.putString("idcard", idcard);
			editor.commit();
		}
	}

	@Override
	public void onResult(String requestId, ServiceResult result) {
		// Code 1 means success. The request id is the URL the request was sent to, so each branch
		// matches one service.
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
			} else if (requestId.equals(ServiceUrls.bespokeSendMessageUrl)) {
				// 发验证码
				showToast("验证码已发送请注意查收", 200);
			} else if (requestId.equals(ServiceUrls.bespokeRegistUrl)) {
				updateView(true);
				saveUserInfo();
				// Only when the screen was opened with non-empty user data does it show a toast
				// and close; otherwise the result layout stays visible.
				if (userData.length() > 0) {
					showToast("注册成功！");

					finish();
				}
			}
		} else {
			// error
			String msg = result.getMessage();
			if (requestId.equals(ServiceUrls.bespokeRegistUrl)) {
				// On a failed registration, a statusCode of 200 in the reply data opens a notice
				// dialog with the server message plus correction contact details. Any other status
				// just shows the message.
				int statusCode = AppUtil.optInt(result.getData(), "statusCode");
				if (statusCode == 200) {
					// Request OK, but statusCode == 200
					UiUtil.showNoticeDialog(activity,
							"关闭",
							msg
									+ "\n进行信息更正请发送证件复印件至传真010-00000000或电子邮件service@mail.example,我们将24小时内人工回复处理。",
							new ResultDialogListener(this));
				} else {
					// An empty message shows no toast.
					if (!"".equals(msg)) {
						showToast(msg);
					}
				}
			} else {
				// maybe msg is easily to be understand by caller
				if (!"".equals(msg)) {
					showToast(msg);
				}
			}
		}
	}

	@Override
	protected void sendRequest(String urlStr, JSONObject postData, int requestCode) {
		// Only request code 1 shows the progress dialog.
		boolean showDialog = requestCode == 1;
		httpRequest.request(urlStr, postData, this, requestCode, showDialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.reg_register);

		
		initViews();
		//获取用户信息
		Bundle bundle = getIntent().getExtras();
		// The extras are read without a null check, so this screen has to be started with extras
		// that carry a "data" string.
		String data = bundle.getString("data");
		userData = AppUtil.parseJsonObject(data);
		// Prefills the form from the keys sfz, name and mobile, and changes the heading to invite
		// the user to register.
		if (userData.length() > 0) {
			String idcard = AppUtil.optString(userData, "sfz");
			String name = AppUtil.optString(userData,"name");
			String mobile = AppUtil.optString(userData,"mobile");
			this.mobileEdit.setText(mobile);
			this.idCardEdit.setText(idcard);
			this.nameEdit.setText(name);
			this.registerText.setText("您还不是统一挂号平台的用户，请在这里完成注册！");
		}
	}
}
