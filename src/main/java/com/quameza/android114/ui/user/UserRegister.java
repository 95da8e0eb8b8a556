/*
 * Registration screen whose two actions share one validation routine. The routine reads all eight
 * fields and checks them in a fixed order. It shows the first error and returns false, or fills
 * requestJson and returns true. The code request needs only a valid mobile number and a username.
 * Full registration also checks that the passwords match, the SMS code drawn on this screen, an
 * optional referee mobile and an optional ID number. onResult closes the screen after a successful
 * registration, or shows the server message on failure.
 */
package com.quameza.android114.ui.user;

import android.graphics.Color;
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
import com.quameza.android114.ui.BaseActivity2;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class UserRegister extends BaseActivity2 implements ResultListener{
	private LinearLayout topLayout;
	private TextView messageView;
	private EditText usernameEdit, passwordEdit,
					passwordConfirmEdit, mobileEdit,smsCodeEdit,
					realNameEdit,certificateEdit,refereeEdit;
	Button smsButton,registerButton;
	private final String logTag="UserRegister";
	JSONObject requestJson;
	/**
	 * Starts empty and is set by the click listener just before validation. The same value goes
	 * into the code request and is compared with the code the user types.
	 */
	String smsCode="";
	/**
	 * One listener serves both buttons and tells them apart by view identity.
	 */
	private final View.OnClickListener clickListener=new RegisterClickListener(UserRegister.this);
	
	private void initViews(){
		initTitle("注  册",false);
		topLayout=(LinearLayout) findViewById(R.id.top_llyt);
		// Alpha 76 out of 255, roughly 30% opacity.
		topLayout.getBackground().setAlpha(76);
		usernameEdit=(EditText)findViewById(R.id.username);
		passwordEdit=(EditText)findViewById(R.id.password);
		passwordConfirmEdit=(EditText)findViewById(R.id.password_agin);
		mobileEdit=(EditText)findViewById(R.id.mobile);
		smsCodeEdit=(EditText)findViewById(R.id.smsCode);
		realNameEdit=(EditText)findViewById(R.id.realName);
		certificateEdit=(EditText)findViewById(R.id.certificateCode);
		refereeEdit=(EditText)findViewById(R.id.refereeMobile);
		
		addInputFilters(mobileEdit,smsCodeEdit,realNameEdit,certificateEdit,refereeEdit);
		messageView=(TextView)findViewById(R.id.registerMessage);
		// Colours the fixed character ranges 6–10 and 11–15 orange, so these offsets must match
		// the text the layout gives this view.
		messageView=UiUtil.colorText(messageView, 6, 10, Color.rgb(250, 128, 10));
		messageView=UiUtil.colorText(messageView, 11, 15, Color.rgb(250, 128, 10));
		
		smsButton=(Button)findViewById(R.id.get_smsCode);
		registerButton=(Button)findViewById(R.id.to_register);
		
		smsButton.setOnClickListener(clickListener);
		registerButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Two arguments build the code request (username, mobile, message content). Any other count is
	 * mapped in order onto the seven registration keys. With fewer than seven values the loop
	 * throws, the exception is only logged, and requestJson is left partly filled.
	 */
	private void buildRequest(String... inputs){
		requestJson=new JSONObject();
		try {
			if(inputs.length==2){
				requestJson.put("username", inputs[0]);
				requestJson.put("mobile", inputs[1]);
				requestJson.put("content", "114注册验证码："+smsCode);
			}else{
				String[] keyArray={ "username","password","mobile","realName","certificateCode","infoSource","refereeMobile"};
				for(int i=0;i<keyArray.length;i++){
					requestJson.put(keyArray[i], inputs[i]);
				}
				
			}
		} catch (Exception e) {
			AppUtil.logVerbose(logTag+e.toString());
		}
	}
	
	/**
	 * Returns each field's text in argument order, so the indices used in validateInput follow the
	 * order of the call.
	 */
	private String[] readInputs(EditText ... editView){
		String[] inputs=new String[editView.length];
		for(int i=0;i<editView.length;i++){
			inputs[i]=editView[i].getText().toString();
		}
		return inputs;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.register);
	}

	@Override
	protected void onStart() {
		super.onStart();
		initViews();
	}

	@Override
	public void onResult(String request, ServiceResult s) {
		// Code 1 means success for both requests. On failure, a toast appears only if the server
		// message is not empty.
		boolean result= (s.getCode()==1);
		if(result){
			if(request.equals(ServiceUrls.userRegistUrl)){
				showToast("注册成功！");
				finish();
			}else if(request.equals(ServiceUrls.userSendCodeUrl)){
				showToast("验证码已发送请注意查收！");
			}
		}else{
			if(!StringUtils.isEmpty(s.getMessage()))
				showToast(s.getMessage());
		}
		
	}

	/**
	 * @param forSms 若为true则是为了发送短信
	 * @return 输入内容是否合法
	 */
	boolean validateInput(boolean forSms){
		requestJson=new JSONObject();
		// Index map: 0 username, 1 password, 2 confirmation, 3 mobile, 4 SMS code, 5 real name, 6
		// ID number, 7 referee mobile.
		String[] inputs=readInputs(usernameEdit,passwordEdit, passwordConfirmEdit,
				mobileEdit,smsCodeEdit,realNameEdit,certificateEdit,refereeEdit);
		if(forSms){
			// The code request checks the mobile number before the username.
			if(StringUtils.isEmpty(inputs[3]) || !StringUtils.isValidMobile(inputs[3])){
				showInputError("手机号",mobileEdit);
				return false;
			}
			if(StringUtils.isEmpty(inputs[0])){
				showInputError("用户名",usernameEdit);
				return false;
			}
			buildRequest(inputs[0],inputs[3]);
		}else{
			if(StringUtils.isEmpty(inputs[0]) || inputs[0].length()<1){
				showInputError("用户名",usernameEdit);
				return false;
			}
			if(StringUtils.isEmpty(inputs[1]) || inputs[1].length()<1){
				showInputError("密码",passwordEdit);
				return false;
			}
			if(StringUtils.isEmpty(inputs[2]) || !inputs[1].equals(inputs[2])){
				showInputError("确认密码",passwordConfirmEdit);
				return false;
			}
			if(StringUtils.isEmpty(inputs[3]) || !StringUtils.isValidMobile(inputs[3])){
				showInputError("手机号",mobileEdit);
				return false;
			}
			// The typed code must equal the last code drawn on this screen. If no code was
			// requested, smsCode is empty and nothing can match: empty input fails the first test
			// and any other input differs.
			if(StringUtils.isEmpty(inputs[4]) || !smsCode.equals(inputs[4])){
				showInputError("短信验证码",smsCodeEdit);
				return false;
			}
			// The referee mobile and ID number are optional, so only non-empty values are checked.
			if(!StringUtils.isEmpty(inputs[7]) && !StringUtils.isValidMobile(inputs[7])){//推荐人手机号填错
				showInputError("推荐人手机号",refereeEdit);
				return false;
			}
			// The ID number is trimmed first. Any non-empty text returned by checkIdCard counts as
			// an error, and only an empty result passes.
			if((!StringUtils.isEmpty(inputs[6]) && !StringUtils.checkIdCard(StringUtils.trim(inputs[6])).equals(""))){
				showInputError("证件号码",certificateEdit);
				return false;
			}
			// Passes seven values in buildRequest's key order, with the constant "3" as
			// infoSource; the confirmation and the SMS code are not sent.
			buildRequest(inputs[0],inputs[1],inputs[3],inputs[5],inputs[6],"3",inputs[7]);
		}
		return true;
	}
	
	@Override
	protected void sendRequest(String url, JSONObject data,int requestCode) {
		// The last argument is the flag that requestVouchers calls progress; here it is false.
		httpRequest.request(url, data, this, requestCode, false);
	}


}
