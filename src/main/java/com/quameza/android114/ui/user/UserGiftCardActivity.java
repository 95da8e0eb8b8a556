/*
 * Runs the gift card page, where a card number, card password and SMS code lead to one of three
 * server actions: recharge, bind or detail query. All three actions go through validateAndSubmit,
 * which checks the input, fills requestJson with the fields for that action and returns true.
 * onClick then sends requestJson through sendRequest, and onResult routes each reply by its action
 * key. No card request leaves the page until the user has typed back the code that a getSmsCode
 * reply stored in the static smsCode. The layout is set in onCreate, and views are looked up in
 * onStart.
 */
package com.quameza.android114.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

/**
 * 代金卡
 */
public class UserGiftCardActivity extends UserBaseActivity implements View.OnClickListener {

	private EditText cardNumberEdit;
	private EditText cardPasswordEdit;
	private EditText smsCodeEdit;
	private Button rechargeButton;
	private Button bindButton;
	private Button queryButton;
	private Button getSmsCodeButton;
	private Button cancelButton;
	private TextView bindedQueryView;
	/**
	 * Shared hand-off between the request builders and onClick: each builder replaces it, and
	 * onClick sends it right after validateAndSubmit returns true.
	 */
	private JSONObject requestJson;
	/**
	 * Static, so one value is shared by every instance of this class in the process. It stays null
	 * until a successful SMS code reply arrives.
	 */
	private static String smsCode;

	/**
	 * Runs from onStart, so views are looked up again and listeners reattached each time the page
	 * starts.
	 */
	private void initViews() {
		cardNumberEdit = (EditText) findViewById(R.id.gfcard_num);
		cardPasswordEdit = (EditText) findViewById(R.id.gfcard_pwd);
		smsCodeEdit = (EditText) findViewById(R.id.smsCodeTxt);
		rechargeButton = (Button) findViewById(R.id.to_recharge);
		rechargeButton.setOnClickListener(this);
		bindButton = (Button) findViewById(R.id.to_bind);
		bindButton.setOnClickListener(this);
		queryButton = (Button) findViewById(R.id.to_query);
		queryButton.setOnClickListener(this);
		getSmsCodeButton = (Button) findViewById(R.id.getSmsCode);
		getSmsCodeButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.to_cancel);
		cancelButton.setOnClickListener(this);
		
		bindedQueryView = (TextView) findViewById(R.id.queryBinded);
		bindedQueryView.setOnClickListener(this);
		
	}

	/**
	 * Used for bind and query. Its wire keys (userId, cardNumber, password) differ from the
	 * recharge keys in buildCardRequest. If a put throws, the error is logged and requestJson is
	 * left partly filled.
	 */
	private void putCardParams(Long userId, String cardNumber, String password) {
		requestJson = new JSONObject();
		try {
			requestJson.put("userId", userId);
			requestJson.put("cardNumber", cardNumber);
			requestJson.put("password", password);
			
		}catch(Exception e){
			AppUtil.logError("UserGiftCardActivity" + e.toString());
		}
	}

	/**
	 * The string "0" in the reply's result field means success, and the whole reply object is
	 * handed to the detail page. Otherwise the server's msg is shown.
	 */
	private void showCardDetail(JSONObject result) {
		if ("0".equals(AppUtil.optString(result, "result"))) {
			openActivity("UserGiftCardDetailActivity",UserGiftCardDetailActivity.class,result);	
		}else {
			showToast(AppUtil.optString(result, "msg"));
		}
	}

	/**
	 * On a result of "0", shows the given message and closes the page with a duration of 100.
	 * Otherwise the server's msg is shown.
	 */
	private void handleActionResult(JSONObject result, String message) {
		if ("0".equals(AppUtil.optString(result, "result"))) {
			finishWithResult(message,100);
		}else {
			showToast(AppUtil.optString(result, "msg"));
		}
	}
	
	/**
	 * Keys are matched to params by position: params[0] to username, params[1] to cardName,
	 * params[2] to cardPass. With fewer than three params, the index error is caught by the catch
	 * block and logged.
	 */
	private void buildCardRequest(String... params){
		requestJson = new JSONObject();
		String[] keys = { "username", "cardName", "cardPass"};
		try {
			for (int i = 0; i < keys.length; i++) {
				requestJson.put(keys[i], params[i]);
			}
		}catch(Exception e){
			AppUtil.logError("UserGiftCardActivity" + e.toString());
		}
	}
	
	/**
	 * Checks run in order (SMS code, then card number, then password), and only the first failure
	 * is marked. For example, an empty code field while smsCode is still null fails at the first
	 * check. Only when every check passes is requestJson rebuilt for the action and true returned.
	 */
	private boolean validateAndSubmit(String action){
		boolean result = false;
		String cardNumber = cardNumberEdit.getText().toString();
		String cardPassword = cardPasswordEdit.getText().toString();
		String inputCode = smsCodeEdit.getText().toString();
		if (!isCodeMatch(inputCode)) {
			showInputError("验证码", smsCodeEdit);
		}else if(StringUtils.isEmpty(cardNumber)){
			showInputError("代金卡卡号", cardNumberEdit);
		}else if(StringUtils.isEmpty(cardPassword)){
			showInputError("代金卡密码", cardPasswordEdit);
		}else {
			// Recharge identifies the user by username. Bind and query identify the user by login
			// id.
			if (ServiceUrls.rechargeGiftCardKey.equals(action)) {
				buildCardRequest(new String[]{getUsername(), cardNumber, cardPassword});
			}else if(ServiceUrls.getBindingGiftCardKey.equals(action)){
				putCardParams(getLoginUserId(), cardNumber, cardPassword);
			}else if(ServiceUrls.getSearchGiftCardDetailKey.equals(action)){
				putCardParams(getLoginUserId(), cardNumber, cardPassword);
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * Shows the outcome of a card action and closes the page.
	 */
	private void finishWithResult(String message, int duration) {
		// The toast is shown before finish so the message still appears as the page closes.
		showToast(message, duration);
		finish();
	}

	private boolean isCodeMatch(String inputCode){
		// The null check means no input matches before a code arrives, not even an empty field.
		return smsCode != null && smsCode.equals(inputCode);
	}
	
	@Override
	public void onResult(String action, ServiceResult result) {
		// A code of 0 is success. Recharge closes the page at once, while bind and query also
		// check the "result" field inside the data. On failure, the server message is shown only
		// if it is non-empty.
		if (result.getCode() == 0) {
			if (action.equals(ServiceUrls.rechargeGiftCardKey)) {
				finishWithResult("充值成功！",200);
			}else if(action.equals(ServiceUrls.getSmsAuthCodeKey)){
				// The code the user must type back comes from the reply's "content" field.
				smsCode = AppUtil.optString(result.getData(), "content");
				showToast("验证码已发送请注意查收！");
			}else if(action.equals(ServiceUrls.getBindingGiftCardKey)){
				handleActionResult(result.getData(), "绑定成功！");
			}else if(action.equals(ServiceUrls.getSearchGiftCardDetailKey)){
				showCardDetail(result.getData());
			}
		} else {
			if (!StringUtils.isEmpty(result.getMessage())) {
				showToast(result.getMessage());
			}
		}
	}

	@Override
	protected void sendRequest(String action, JSONObject data, int code) {
		// Passing this as the listener routes every reply to onResult with its action key.
		apiRequest.request(action, data, this, code);
	}

	@Override
	public void onClick(View v) {
		if (v == getSmsCodeButton) {
			// The SMS code request carries an empty body.
			requestJson = new JSONObject();
			sendRequest(ServiceUrls.getSmsAuthCodeKey,requestJson,1);
		}else if (v == rechargeButton){
			// Earlier error marks are cleared before validation runs again.
			clearInputErrors(new View[] { cardNumberEdit, cardPasswordEdit });
			if(validateAndSubmit(ServiceUrls.rechargeGiftCardKey)){
				sendRequest(ServiceUrls.rechargeGiftCardKey, requestJson, 1);
			}
		}else if(v == bindButton) {
			clearInputErrors(new View[] { cardNumberEdit, cardPasswordEdit });
			if(validateAndSubmit(ServiceUrls.getBindingGiftCardKey)){
				sendRequest(ServiceUrls.getBindingGiftCardKey, requestJson, 1);	
			}
		}else if(v == queryButton) {
			clearInputErrors(new View[] { cardNumberEdit, cardPasswordEdit });
			if(validateAndSubmit(ServiceUrls.getSearchGiftCardDetailKey)){
				sendRequest(ServiceUrls.getSearchGiftCardDetailKey, requestJson, 1);	
			}
		}else if(v == cancelButton) {
			// Only clears the fields. A smsCode that was already received still stays valid.
			cardNumberEdit.setText("");
			cardPasswordEdit.setText("");
			smsCodeEdit.setText("");
		}else if(v == bindedQueryView) {
			openActivity("UserBindedGiftCardActivity",UserBindedGiftCardActivity.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initActivity runs before the layout is set. Views are looked up later, in onStart.
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.user_giftcard);
	}

	@Override
	protected void onStart() {
		super.onStart();
		initTitle("我的代金卡", false);
		initViews();
	}
}
