/*
 * Collects credit card payment details for a hotel order that needs prepayment, then submits the
 * whole order. The order fields arrive as JSON in the intent's "data" and become orderParams.
 * validateInput checks the form and adds nine payment keys to that same object, and sendPayment
 * posts it to the create-order service. The card expiry comes from a "check_in" default preference
 * read in onResume, which also supplies the year and month that are sent. A success reply closes
 * this screen and opens the result screen.
 */
package com.quameza.android114.ui.picks.hotel;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.BaseActivity2;
import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelPrePayActivity extends BaseActivity2 implements
		ResultListener {
	private Button submitButton;
	private Spinner blankNoSpinner;
	private EditText creditNoInput;
	private EditText cardHolderInput;
	private EditText verifyCodeInput;
	private EditText cardTypeNumInput;
	private TextView roomHintText;
	private TextView payTitleText;
	private TextView payHintText;
	private TextView danbaoMoneyView;
	private TextView validityView;

	private JSONObject orderParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.hotelpayinfo);

		orderParams = AppUtil.parseJsonObject(getIntent().getExtras()
				.getString("data"));

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-read on every resume, so a value stored while another screen was on top shows when
		// the user returns; an empty value leaves the expiry field as it was.
		checkInDate = UiUtil.getDefaultPref(activity, "check_in");
		if (!checkInDate.equals("")) {
			boolean isBefore = AppUtil.isDateBeforeOffset(checkInDate,
					"yyyy-MM-dd", 0);

			// A date before today clears the field, and the empty field then blocks validateInput.
			if (isBefore) {
				validityView.setText("");
				showToast("不能选择今天之前的日期！", 500);
			} else {
				// Fixed positions of yyyy-MM-dd: characters 0 to 3 are the year and 5 to 6 the
				// month.
				checkInYear = checkInDate.substring(0, 4);
				checkInMonth = checkInDate.substring(5, 7);
				validityView.setText(checkInYear + "年  " + checkInMonth + "月");
			}
		}
	}

	String checkInDate;
	private String checkInYear;
	private String checkInMonth;

	private void initViews() {
		submitButton = (Button) findViewById(R.id.order);

		blankNoSpinner = (Spinner) findViewById(R.id.blankNo);

		creditNoInput = (EditText) findViewById(R.id.creditNO);

		cardHolderInput = (EditText) findViewById(R.id.useCardName);
		verifyCodeInput = (EditText) findViewById(R.id.verifyCode);

		cardTypeNumInput = (EditText) findViewById(R.id.cardTypeNum);
		roomHintText = (TextView) findViewById(R.id.tex1_htl);
		payTitleText = (TextView) findViewById(R.id.tex2_htl);
		payHintText = (TextView) findViewById(R.id.tex3_htl);

		roomHintText.setText("您预订的酒店房间需");
		payTitleText.setTextColor(getResources().getColor(R.color.reg_orange));
		payTitleText.setText("支付预付费");
		payHintText.setText("请填写支付信息");

		danbaoMoneyView = (TextView) findViewById(R.id.danbaoMoney);
		validityView = (TextView) findViewById(R.id.termOfValidity);

		submitButton.setOnClickListener(new PrePayClickListener(this));
		validityView.setOnClickListener(new PrePayClickListener(this));

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.hotrl_bank));
		blankNoSpinner.setAdapter(adapter);

		// Shows the guarantee_amount from the intent data, prefixed with ￥.
		danbaoMoneyView.setText("￥"
				+ AppUtil.optString(orderParams, "guarantee_amount"));
		
		addInputFilters(new EditText[]{verifyCodeInput, cardTypeNumInput});
	}

	/**
	 * Sends nothing unless every check passes; a JSONException from adding the fields propagates
	 * to the caller.
	 */
	final void onSubmit() throws JSONException {
		if (validateInput()) {
			sendPayment();
		}
	}

	/**
	 * Checks run in order, and only the first failing field is reported. On success the values go
	 * into orderParams under the keys in params, matched by index, so both arrays must keep the
	 * same length and order. bank_card_type and certificates_type are always sent as 0.
	 */
	private boolean validateInput() throws JSONException {
		boolean result = false;

		// 银行卡类型，银行代码，身份证类型，身份证号码，信用卡号，持卡人姓名，验证码，有效期（年），有效期（月）
		String[] params = { "bank_card_type", "bank_type",
				"certificates_type", "certification_num", "credit_card",
				"card_holder", "check_code", "validaty_year", "validaty_month" };

		// For the ArrayAdapter used here, the selected item id is its position, so the bank code
		// sent is the index into hotrl_bank as text, for example "2" for the third bank.
		String bankType = blankNoSpinner.getSelectedItemId() + "";
		String creditNo = creditNoInput.getText().toString();
		String cardHolderName = cardHolderInput.getText().toString();
		String verifyCode = verifyCodeInput.getText().toString();
		String cardTypeNum = cardTypeNumInput.getText().toString();

		if (StringUtils.isEmpty(creditNo)) {
			showInputError("信用卡号", creditNoInput);
		} else if (StringUtils.isEmpty(cardHolderName)) {
			showInputError("持卡人姓名", cardHolderInput);
		} else if (StringUtils.isEmpty(verifyCode)) {
			showInputError("验证码", verifyCodeInput);
		} else if (!"".equals(StringUtils.checkIdCard(cardTypeNum))) {
			showInputError("身份证号", cardTypeNumInput);
		} else if (StringUtils.isEmpty(validityView.getText().toString())) {
			showToast("请选择信用卡有效期！", 500);
		} else {
			result = true;
			String[] values = { "0", bankType, "0", cardTypeNum, creditNo, cardHolderName,
					verifyCode, checkInYear, checkInMonth};
			
			for (int i = 0; i < values.length; i++) {
				orderParams.put(params[i], values[i]);
			}
		}

		return result;
	}

	private void sendPayment() {
		// orderParams carries both the intent fields and the payment fields added by
		// validateInput.
		httpRequest.request(ServiceUrls.hotelCreateOrderUrl,
				orderParams, this, 1, false);
	}

	@Override
	public void onResult(String url, ServiceResult result) {
		if (result.getCode() == 1) {
			String message = result.getMessage();
			if (!StringUtils.isEmpty(message)) {
				showToast(message, 500);
			}

			// Closes this screen and opens the result screen with the reply data; a reply code
			// other than 1 leaves the form open.
			finish();
			openActivity("HotelResultActivity", HotelResultActivity.class,
					result.getData());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		initTitle("预付费", false);
	}
}
