/*
 * Account verification screen that shows the user record passed as JSON in the "data" extra. The
 * user can ask for an SMS code for a typed phone number, and the name, ID card and phone are
 * submitted once the typed code matches. onClick builds the JSON and calls sendRequest, and every
 * request here shows a progress dialog. onResult handles only success replies, told apart by
 * request id, so failed replies are ignored. The verification reply saves login data to the
 * reg_login preferences, closes this screen and opens RegisteredUserLoginActivity.
 */
package com.quameza.android114.ui.picks.registered;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredUserCheckActivity extends BaseRegisterActivity implements
		View.OnClickListener, ResultListener {

	private EditText idCardEdit;
	private EditText usernameEdit;
	private EditText sexEdit;
	private EditText areaEdit;
	private EditText tel1Edit;
	private EditText tel2Edit;
	private EditText verifyCodeEdit;
	private EditText phoneEdit;

	private Button getCodeButton;
	private Button submitButton;

	/**
	 * Fills the read-only fields and is also what saveLoginInfo stores, so the saved phone is its
	 * tel1, not the phone typed for the SMS.
	 */
	private JSONObject userData;
	/**
	 * Null until a code is requested, so submit rejects every code before that.
	 */
	String verifyCode;
	private SharedPreferences loginPrefs;


	private void initViews() {
		setupTitleBar("预约挂号-账户验证", false);
		// Loaded once here and written by saveLoginInfo.
		loginPrefs = getPrefs("reg_login");
		// 获取用户信息
		Bundle bundle = getIntent().getExtras();
		String data = bundle.getString("data");
		userData = AppUtil.parseJsonObject(data);

		idCardEdit = (EditText) findViewById(R.id.idcard);
		usernameEdit = (EditText) findViewById(R.id.username);
		sexEdit = (EditText) findViewById(R.id.sex);
		areaEdit = (EditText) findViewById(R.id.area);
		tel1Edit = (EditText) findViewById(R.id.tel1);
		tel2Edit = (EditText) findViewById(R.id.tel2);

		idCardEdit.setText(AppUtil.optString(userData, "sfz"));
		usernameEdit.setText(AppUtil.optString(userData, "username"));
		sexEdit.setText(AppUtil.optString(userData, "sex"));
		areaEdit.setText(AppUtil.optString(userData, "area"));
		tel1Edit.setText(AppUtil.optString(userData, "tel1"));
		tel2Edit.setText(AppUtil.optString(userData, "tel2"));

		verifyCodeEdit = (EditText) findViewById(R.id.varifiactionCode);
		phoneEdit = (EditText) findViewById(R.id.phone);
		getCodeButton = (Button) findViewById(R.id.getvarifiactionCode);
		getCodeButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Stores the passed-in record's values, not the edited texts, with isLogin set to true. commit
	 * writes synchronously.
	 */
	private void saveLoginInfo() {
		SharedPreferences.Editor editor = loginPrefs.edit();
		editor.putBoolean("isLogin", true);
		editor.putString("phone",
				AppUtil.optString(userData, "tel1"));
		editor.putString("name",
				AppUtil.optString(userData, "username"));
		editor.putString("idcard",
				AppUtil.optString(userData, "sfz"));
		editor.commit();
	}

	@Override
	public void onResult(String operId, ServiceResult result) {
		if (result.getCode() == 1) {
			if (operId.equals(ServiceUrls.bespokeBaseUrl)) {
				// 信息验证成功
				// 保存用户信息
				showToast("验证成功", 200);
				saveLoginInfo();
				finish();
				openActivity("RegisteredUserLoginActivity",
						RegisteredUserLoginActivity.class);
			} else if (operId.equals(ServiceUrls.bespokeSendMessageUrl)) {
				// 短信发出
				showToast("验证码已发送请注意查收", 200);
			}
		}

	}

	@Override
	protected void sendRequest(String urlStr, JSONObject postData, int requestCode) {
		httpRequest.request(urlStr, postData, this, requestCode, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getvarifiactionCode:
			try {

				String phone = phoneEdit.getText().toString();

				// Any non-empty text is accepted as the phone number, and the generated code is
				// sent with it as yzm.
				if (phone != null && !phone.equals("")) {
					// Each request replaces the previous code, so only the latest one passes
					// submit.
					verifyCode = AppUtil.randomDigits(4);
					JSONObject postData = new JSONObject();
					postData.put("mobile", phone);
					postData.put("yzm", verifyCode);
					sendRequest(ServiceUrls.bespokeSendMessageUrl, postData, 1);

				} else {
					showToast("请输入电话号码", 200);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case R.id.submit:
			// 调用webservice 短信验证验证码、注册用户信息
			JSONObject postData = new JSONObject();
			String code = verifyCodeEdit.getText().toString();
			// The typed code must be non-empty and equal the last generated verifyCode; otherwise
			// only a toast is shown and nothing is sent.
			if (code != null && !code.equals("") && code.equals(verifyCode)) {
				try {
					postData.put("username", usernameEdit.getText()
							.toString());
					postData.put("sfz", idCardEdit.getText()
							.toString());
					postData.put("mobile", phoneEdit.getText()
							.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				sendRequest(ServiceUrls.bespokeBaseUrl, postData, 1);

			} else {
				showToast("请输入正确验证码", 200);
			}
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.registeredusercheck);
		initViews();
	}

}
