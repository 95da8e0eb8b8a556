/*
 * Collects credit-card payment details for a flight order and posts them to the pay service. The
 * order JSON comes from the intent's "data" extra and supplies the shown totalPrice. A request for
 * "airCreditCardBank" fills the bank spinner when onResult receives the reply. showDropdown opens
 * the year and month pickers. submitOrder checks the form through collectFormData before sending.
 * A successful payment closes this screen and opens OrderResultActivity.
 */
package com.quameza.android114.ui.picks.flights;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.BaseActivity2;
import com.quameza.android114.ui.R;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayCreditActivity extends BaseActivity2 implements	ResultListener {
	/**
	 * collectFormData joins these as the month followed by the year's last two digits, so both
	 * must be set before it runs.
	 */
	String expiryYear,expiryMonth;
	
	private EditText cardholderNameInput, idCardInput,  mobileInput, bankNumberInput,verifyCodeInput;
	private TextView priceView;
	TextView validityDateView,validityMonthView;
	
	private Spinner bankSpinner;
	private Button payButton;
	/**
	 * Rebuilt by each showDropdown call; a type other than 1 or 2 keeps the previous array.
	 */
	String[] dropdownItems;

	private JSONObject orderInfo = null;
	
	private void bindViews() {
		cardholderNameInput=(EditText)findViewById(R.id.useCardName);
		idCardInput=(EditText)findViewById(R.id.cardTypeNum);
		mobileInput=(EditText)findViewById(R.id.mobileNumber);
		bankSpinner=(Spinner)findViewById(R.id.bank);
		bankNumberInput=(EditText)findViewById(R.id.bankNumber);
		validityDateView=(TextView)findViewById(R.id.validityDate);
		validityDateView.setOnClickListener(new PayCreditClickListener(this));
		validityMonthView=(TextView)findViewById(R.id.validityMonth);
		validityMonthView.setOnClickListener(new PayCreditClickListener(this));
		verifyCodeInput=(EditText)findViewById(R.id.verifyCode_klb);
		payButton=(Button)findViewById(R.id.topay);
		payButton.setOnClickListener(new PayCreditClickListener(this));
		priceView=(TextView)findViewById(R.id.price);
		priceView.setText("￥"+AppUtil.optString(orderInfo, "totalPrice"));
		addInputFilters(new EditText[] { bankNumberInput,verifyCodeInput });
		UiUtil.requestVersionAsync(this, httpRequest, this, "airCreditCardBank", 1);
	}

	/**
	 * Type 1 lists ten years starting at the current one, and type 2 lists months 01 to 12. The
	 * popup is as wide as validityDateView plus 20 px and sits 4 px higher than view's bottom
	 * edge. Picks go to PayCreditItemClickListener with the type, the view and the popup.
	 */
	void showDropdown(final int type, final TextView view) {
		int currentYear=Calendar.getInstance().get(Calendar.YEAR);
		final ListView dropdownList = new ListView(this);
		dropdownList.setCacheColorHint(getResources().getColor(R.color.transparent));
		dropdownList.setBackgroundColor(getResources()
				.getColor(R.color.white));
		if(type==1){
			dropdownItems=new String[10];
			for(int i=0;i<10;i++){
				// A current year Y gives the items Y through Y+9.
				dropdownItems[i]=""+(currentYear+i);
			}
		}else if(type==2){
			dropdownItems=new String[]{"01","02","03","04","05","06","07","08","09","10","11","12"};
		}
		dropdownList.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, dropdownItems));
		final PopupWindow popUp = new PopupWindow(dropdownList,
				validityDateView.getWidth() + 20, LayoutParams.WRAP_CONTENT,
				true);
		popUp.setAnimationStyle(R.style.AnimationFade);
		// The transparent drawable still gives the popup a background, which PopupWindow needs
		// before an outside tap can dismiss it.
		popUp.setBackgroundDrawable(new ColorDrawable(
				getResources().getColor(android.R.color.transparent)));
		popUp.setFocusable(true);
		popUp.setTouchable(true);
		popUp.showAsDropDown(view, 0, -4);
		dropdownList.setOnItemClickListener(new PayCreditItemClickListener(this,type,view,popUp));
	}

	// 供同包的点击监听器弹出年份/月份下拉框
	static void openDropdown(PayCreditActivity activity, int type, TextView view) {
		activity.showDropdown(type, view);
	}
	
	/**
	 * Checks fields in a fixed order: name, ID number, mobile (through isMobileNumber), bank, card
	 * number, both expiry views, then verification code. The first failure shows its toast and
	 * returns null. On success it returns ten strings that submitOrder pairs by index with
	 * paramNames.
	 */
	private String[] collectFormData(JSONObject pd) {
		String cardholderName = cardholderNameInput.getText().toString();
		String idCardNumber = idCardInput.getText().toString();
		String mobileNumber = mobileInput.getText().toString();
		String creditCardNumber = bankNumberInput.getText().toString();
		String expiryDate = validityDateView.getText().toString();
		String verificationCode = verifyCodeInput.getText().toString();

		JSONObject selectedBankObject=(JSONObject)bankSpinner.getSelectedItem();
		String bankName = AppUtil.optString(selectedBankObject, "bankName");
		String bankCode = AppUtil.optString(selectedBankObject, "bankCode");
		if (StringUtils.isEmpty(cardholderName)) {
			showToast("请输入持卡人姓名！", 800);
			return null;
		} else if (StringUtils.isEmpty(idCardNumber)) {
			showToast("请输入证件号码！", 800);
			return null;
		} else if (!StringUtils.isMobileNumber(mobileNumber)) {
			showToast("请输入正确手机号码！", 800);
			return null;
		} else if (StringUtils.isEmpty(bankName)) {
			showToast("请选择银行！", 800);
			return null;
		} else if (StringUtils.isEmpty(creditCardNumber)) {
			showToast("请输入正确银行卡号！", 800);
			return null;
		} else if (StringUtils.isEmpty(expiryDate)||StringUtils.isEmpty(validityMonthView.getText().toString())) {
			showToast("请选择有效日期！", 800);
			return null;
		}else if (StringUtils.isEmpty(verificationCode)) {
			showToast("请输入验证码！", 800);
			return null;
		}
		// The expiry is MMYY, e.g. month "03" and year "2031" give "0331".
		return new String[] { AppUtil.optString(orderInfo, "orderNum"), AppUtil.optString(orderInfo, "totalPrice"),cardholderName, 
				idCardNumber, mobileNumber, expiryMonth+expiryYear.substring(2,4),
				bankName, bankCode, creditCardNumber,verificationCode };
	}

	final void submitOrder() {
		// Index i here names index i of the array from collectFormData, so the two lists must keep
		// the same order and length.
		String[] paramNames = new String[] { "orderNum", "amount",	"cardholderName", "cardholderIdCard", "cardholderMobile",
				"expiryDate","bankName", "bankCode", "cardNo","afterThreeCode"};
		JSONObject paramData = new JSONObject();
		try {
			String[] params = collectFormData(paramData);
			// A null array means a check failed and its toast was already shown, so nothing is
			// sent.
			if (params == null) return;
			for (int i = 0; i < params.length; i++) {
				paramData.put(paramNames[i], params[i]);
			}
			paramData.put("userId",getLoginUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendRequest(ServiceUrls.airTicketPayUrl,paramData, 1);
	}

	@Override
	public void onResult(String serviceUrl, ServiceResult result) {
		// Only code 1 on the pay URL counts as paid; finish() runs before openActivity, so the
		// result screen replaces this one instead of stacking on it.
		if(result.getCode()==1){
			if(serviceUrl.equals(ServiceUrls.airTicketPayUrl)){
				showToast("支付成功！", 500);
				finish();
				openActivity("OrderResultActivity", OrderResultActivity.class);
				return;
			}
		}
    	// The bank list fills the spinner. An empty list or another URL shows the timeout toast; a
    	// refused payment keeps the reply's message.
    	if(serviceUrl.equals(ServiceUrls.getDataVersionPath)){
    		JSONArray data=AppUtil.optJsonArray(result.getData(),"dataResult");
    		if(data.length()>0){
    			PayCreditBankAdapter players = new PayCreditBankAdapter(this, data);
    			  bankSpinner.setAdapter(players);
    			  
    		}else{
    			showToast("加载超时！", 500);
    		}
    	}else if(!serviceUrl.equals(ServiceUrls.airTicketPayUrl)){
			showToast("加载超时！", 500);
		}
	}

	@Override
	protected void sendRequest(String serviceUrl, JSONObject params,int requestType) {
		httpRequest.request(serviceUrl, params, this, requestType,false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		View v = LayoutInflater.from(getParent()).inflate(R.layout.flight_pay,
				null);
		setContentView(v);
		// orderInfo must be parsed before bindViews, which reads its totalPrice for the price
		// view.
		orderInfo = AppUtil.parseJsonObjectOrEmpty(getIntent().getExtras().getString("data"));
		bindViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		initTitleWithButtons("支付信息", false, "机票","AIRTICKET");
	}
}
