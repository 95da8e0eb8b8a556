/*
 * Runs the payment screen for a batch of orders. onStart builds the views and sends
 * "order-initbatchpay" with the intent's JSON, and the reply becomes orderData and fills the
 * summary. The voucher spinner, the use-balance box and any gift card list brought back from
 * AddGiftCardActivity each recompute needPay in the same order: voucher, then gift cards, then
 * balance. The amounts used are kept in package fields that the listener classes edit directly.
 * submitPay repeats the sum on its own and refuses to send when its result differs from needPay;
 * otherwise it sends "order-batchpay", and the reply either starts the external pay plugin or
 * opens the result screen.
 */
package com.quameza.android114.ui.orders;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quameza.android114.common.adapter.PayTypeAdapter;
import com.quameza.android114.common.adapter.VoucherAdapter;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.pay.DialogHelper;
import com.quameza.android114.pay.PayHandler;
import com.quameza.android114.pay.PayHelper;
import com.quameza.android114.pay.PayPluginChecker;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.mall.PayResultActivity;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersInitBatchPayActivity extends BaseTitleActivity implements ResultListener {
	private PayHandler payHandler = new PayHandler(this, this);
	/**
	 * Order summary returned by the init request. It stays null until that reply arrives and is
	 * read by the voucher and balance listeners for totalAmount and balance.
	 */
	JSONObject orderData;
	private JSONObject requestData;
	private TextView totalSumText;
	TextView needPayText;
	private TextView couponText;
	private TextView giftCardText;
	private TextView balanceText;
	private TextView serialNumText;
	private EditText productTotalEdit;
	private EditText fareEdit;
	private TextView useGiftCardText;
	private TextView useBalanceText;
	private Spinner voucherSpinner;
	private Spinner payTypeSpinner;
	private Button payButton;
	private LinearLayout balanceLayout;
	CheckBox useBalanceCheck;
	private JSONObject payResult;
	/**
	 * Amount still to pay, as last shown to the user. It is -1 until the order loads, is then set
	 * from totalAmount, and is lowered by each deduction; submitPay compares its own result
	 * against this value.
	 */
	double needPay = -1;
	double voucherAmount = 0;
	/**
	 * Sum of the balances of the chosen gift cards, rebuilt in onResume; 0 means no cards are
	 * applied.
	 */
	double giftCardTotal = 0;
	double usedGiftCardAmount = 0;
	double usedBalanceAmount = 0;
	/**
	 * Sign of the last card in the list, sent as giftCardIdStr. AddGiftCardActivity sends the same
	 * last sign as idList.
	 */
	private String giftCardSign = "";
	/**
	 * Card list shared with AddGiftCardActivity. It is null when no list is held, and the gift
	 * card link forwards it only when it is not null.
	 */
	ArrayList giftCards = null;

	/**
	 * Subtracts through subtract, floors the result at 0 and shows it. For example, 20 minus a
	 * deduction of 30 shows 0 rather than -10.
	 */
	void updateNeedPay(double total, double deduction) {
		this.needPay = this.subtract(total, deduction);
		double amount = this.needPay > 0 ? this.needPay : 0;
		this.needPay = amount;
		this.needPayText.setText(new StringBuilder("\uffe5").append(this.needPay).toString());
	}

	/**
	 * Stops with a message when isSignSuc is 1. Otherwise, if the pay plugin is installed, it
	 * joins signData, the URL-encoded sign in quotes and the sign type: signData "a=1" with sign
	 * "x+y" becomes a=1&sign="x%2By"&sign_type="RSA". Any exception shows a message instead of
	 * paying.
	 */
	private void startPay(JSONObject data) {
		try {
			if(AppUtil.optInt(data, "isSignSuc") == 1) {
				this.showToast("\u7b7e\u540d\u5931\u8d25", 500);
			}
			else if(new PayPluginChecker(this).checkInstalled()) {
				String signData = AppUtil.optString(data, "signData");
				String sign = URLEncoder.encode(AppUtil.optString(data, "sign"));
				String signType = this.getSignType();
				String orderInfo = new StringBuilder(String.valueOf(signData)).append("&sign=").append("\"").append(sign).append("\"").append("&").append(signType).toString();
				new PayHelper().pay(orderInfo, this.payHandler, 1, this.getParent());
			}
		}
		catch(Exception e) {
			this.showToast("\u672a\u80fd\u8c03\u7528\u8fdc\u7a0b\u670d\u52a1", 500);
		}
	}

	/**
	 * Adds the logged-in user id to params, which changes the caller's object, so requestData also
	 * gains userId. The request always uses the same key and passes the given request code.
	 */
	private void requestInitBatchPay(JSONObject params, int requestCode) {
		try {
			params.put("userId", this.getLoginUserId());
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		this.apiRequest.request("order-initbatchpay", params, this, requestCode);
	}

	/**
	 * Goes through decimal strings to avoid binary rounding: 0.3 minus 0.1 gives 0.2 here, while
	 * plain double subtraction gives 0.19999999999999998. The result is still a double and may be
	 * negative.
	 */
	double subtract(double minuend, double subtrahend) {
		return new BigDecimal(String.valueOf(minuend)).subtract(new BigDecimal(String.valueOf(subtrahend))).doubleValue();
	}

	/**
	 * Reads isCheckSus; getBoolean throws on a missing key, which is caught and leaves the screen
	 * open. A failed check shows an alert that closes the screen. A passed check closes it and
	 * opens the result screen with the stored payResult, after setting that object's status to 0.
	 */
	private void checkPayResult(JSONObject result) {
		try {
			if(!result.getBoolean("isCheckSus")) {
				DialogHelper.showAlert(this.activity, "\u63d0\u793a", this.activity.getResources().getString(R.string.check_sign_failed), android.R.drawable.ic_dialog_alert, new DialogFinishListener(this));
			}
			else {
				this.finish();
				this.openActivity("PayResultActivity", PayResultActivity.class, this.payResult.put("status", 0));
			}
		}
		catch(Resources.NotFoundException e) {
			e.printStackTrace();
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		// The intent must carry the orders as a JSON string under "data"; this object is also the
		// params of the init request.
		this.requestData = AppUtil.parseJsonObject(this.getIntent().getExtras().getString("data"));
		this.serialNumText = (TextView)this.findViewById(R.id.serialNum);
		this.payTypeSpinner = (Spinner)this.findViewById(R.id.payInfo);
		this.payTypeSpinner.setAdapter(new PayTypeAdapter(this));
		this.voucherSpinner = (Spinner)this.findViewById(R.id.useVoucher);
		this.voucherSpinner.setOnItemSelectedListener(new VoucherSelectedListener(this));
		this.productTotalEdit = (EditText)this.findViewById(R.id.productTotalsun);
		this.fareEdit = (EditText)this.findViewById(R.id.fare);
		this.useBalanceText = (TextView)this.findViewById(R.id.useBalance);
		this.useGiftCardText = (TextView)this.findViewById(R.id.useGiftcard);
		this.totalSumText = (TextView)this.findViewById(R.id.totalsum);
		this.needPayText = (TextView)this.findViewById(R.id.needpay);
		this.couponText = (TextView)this.findViewById(R.id.coupon);
		this.giftCardText = (TextView)this.findViewById(R.id.giftcard);
		this.balanceText = (TextView)this.findViewById(R.id.balance);
		
		this.payButton = (Button)this.findViewById(R.id.topay);
		// The pay button and the gift card text share PayButtonClickListener, which tells them
		// apart by view id.
		this.payButton.setOnClickListener(new PayButtonClickListener(this));
		this.useGiftCardText.setOnClickListener(new PayButtonClickListener(this));
		this.balanceLayout = (LinearLayout)this.findViewById(R.id.balance_layout);
		this.useBalanceCheck = (CheckBox)this.findViewById(R.id.usebalanceCk);
		this.useBalanceCheck.setOnCheckedChangeListener(new BalanceCheckedListener(this));
		
		// onStart calls this method, so the views are looked up and the init request is sent each
		// time the activity starts.
		this.requestInitBatchPay(this.requestData, 1);
	}

	private void showOrderInfo() {
		// An isBalance value of "0" shows the account balance; any other value hides the balance
		// row.
		if(AppUtil.optString(this.orderData, "isBalance").equals("0")) {
			this.useBalanceText.setText(new StringBuilder(String.valueOf(AppUtil.optDouble(this.orderData, "balance"))).toString());
		}
		else {
			this.balanceLayout.setVisibility(View.GONE);
		}
		this.serialNumText.setText(AppUtil.optString(this.orderData, "serialNum"));
		// needPay starts as the full totalAmount, and both total labels show it before any
		// deduction.
		this.needPay = AppUtil.optDouble(this.orderData, "totalAmount");
		this.fareEdit.setText(new StringBuilder("\uffe5").append(AppUtil.optDouble(this.orderData, "fareTotalAmount")).toString());
		this.productTotalEdit.setText(new StringBuilder("\uffe5").append(AppUtil.optDouble(this.orderData, "productTotalAmount")).toString());
		this.needPayText.setText(new StringBuilder("\uffe5").append(this.needPay).toString());
		this.totalSumText.setText(new StringBuilder("\uffe5").append(this.needPay).toString());
		this.updateAmountTexts();
		JSONArray vouchers = AppUtil.optJsonArray(this.orderData, "vouchers");
		// With no vouchers, a single placeholder with id -1 is added so the spinner has an entry;
		// submitPay treats id -1 as no voucher.
		if(vouchers.length() == 0) {
			JSONObject placeholder = new JSONObject();
			try {
				placeholder.put("id", -1);
				placeholder.put("name", "\u6ca1\u6709\u53ef\u4f7f\u7528\u7684\u4f18\u60e0\u5238");
			}
			catch(JSONException e) {
				e.printStackTrace();
			}
			vouchers.put(placeholder);
		}
		
		this.voucherSpinner.setAdapter(new VoucherAdapter(this, vouchers));
	}

	/**
	 * Shows the voucher, gift card and balance amounts from their fields; callers update the
	 * fields first and then call this.
	 */
	final void updateAmountTexts() {
		this.couponText.setText(new StringBuilder("\uffe5").append(this.voucherAmount).toString());
		this.giftCardText.setText(new StringBuilder("\uffe5").append(this.usedGiftCardAmount).toString());
		this.balanceText.setText(new StringBuilder("\uffe5").append(this.usedBalanceAmount).toString());
	}

	/**
	 * Rebuilds the deductions from the spinner's selected voucher, giftCardTotal and the balance
	 * box. Example: total 100, voucher 10, cards 30 and balance 50 checked gives 90, then 60 with
	 * usedGiftCardAmount 30, then 10 with usedBalanceAmount 50. That matches a needPay of 10, so
	 * the request is sent.
	 */
	final void submitPay() {
		JSONObject selectedVoucher = (JSONObject) this.voucherSpinner.getSelectedItem();
		JSONObject params = new JSONObject();
		try {
			double remaining = AppUtil.optDouble(this.orderData, "totalAmount");
			if(AppUtil.optLong(selectedVoucher, "id") != -1) {
				double parValue = AppUtil.optDouble(selectedVoucher, "parValue");
				params.put("usedVouchersAmount", parValue);
				// The voucher id is sent followed by a comma, so 12 becomes "12,".
				params.put("vouchersIdStr", new StringBuilder(String.valueOf(AppUtil.optLong(selectedVoucher, "id"))).append(",").toString());
				remaining = this.subtract(remaining, parValue);
			}
			else {
				params.put("usedVouchersAmount", "0.0");
			}
			
			// Cards cover at most what remains; when they cover all of it, the remainder stops at
			// 0.
			if(this.giftCardTotal > 0) {
				if(remaining >= this.giftCardTotal) {
					params.put("usedGiftCardAmount", this.giftCardTotal);
					remaining = this.subtract(remaining, this.giftCardTotal);
				}
				else {
					params.put("usedGiftCardAmount", remaining);
					remaining = 0;
				}
				
				params.put("giftCardIdStr", this.giftCardSign);
			}
			
			if(this.useBalanceCheck.isChecked()) {
				double balance = AppUtil.optDouble(this.orderData, "balance");
				if(remaining >= balance) {
					params.put("usedBalanceAmount", balance);
					remaining = this.subtract(remaining, balance);
				}
				else {
					params.put("usedBalanceAmount", remaining);
					remaining = 0;
				}
				params.put("useBalance", true);
			}
			
			// A remainder below 0, as when the voucher exceeds the total and nothing else applies,
			// is floored at 0 to match updateNeedPay.
			if(remaining < 0) {
				remaining = 0;
			}
			
			// The recomputed amount must match the one shown to the user
			if(remaining != this.needPay) {
				this.showToast("\u91d1\u989d\u53d1\u751f\u6539\u53d8\uff01");
				return;
			}

			// settleType is the text of the selected pay type item.
			params.put("settleType", this.payTypeSpinner.getSelectedItem().toString());
			params.put("needPayAmount", this.needPay);
			params.put("userId", AppUtil.optString(this.requestData, "userId"));
			params.put("mordIdJson", AppUtil.optString(this.requestData, "mordIdJson"));
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		// The reply arrives in onResult under "order-batchpay".
		this.apiRequest.request("order-batchpay", params, this, 1);
	}

	/**
	 * Appended as the last pair of the order info in startPay.
	 */
	String getSignType() {
		return "sign_type=\"RSA\"";
	}

	@Override
	public Long getLoginUserId() {
		// Reads userId from the "userInfo" preferences, or -1 when it is absent.
		return this.getPrefs("userInfo").getLong("userId", -1);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.initActivity(bundle, this);
		// Inflates the layout with the parent activity's inflater; views are looked up later, in
		// initViews called from onStart.
		this.setContentView(LayoutInflater.from(this.getParent()).inflate(R.layout.order_batchpay, null));
	}

	@Override
	public void onResult(String key, ServiceResult result) {
		// Any non-zero code ends here, showing the message plus a trailing space unless the
		// message is empty; no key-specific handling runs.
		if(result.getCode() != 0) {
			if(!result.getMessage().equals("")) {
				this.showToast(new StringBuilder(String.valueOf(result.getMessage())).append(" ").toString(), 2000);
			}
		}
		else if("order-initbatchpay".equals(key)) {
			this.orderData = result.getData();
			this.showOrderInfo();
		}
		else if("order-batchpay".equals(key)) {
			this.payResult = result.getData();
			// When isNeedPay is true, money is still due, so the pay plugin is started with the
			// signed data. Otherwise the screen closes and the result screen opens with the reply.
			if(AppUtil.optBoolean(this.payResult, "isNeedPay")) {
				this.showToast("\u6b63\u5728\u542f\u52a8\u652f\u4ed8\u63d2\u4ef6...", 2000);
				this.startPay(this.payResult);
			}
			else {
				this.finish();
				this.openActivity("UserPayResultActivity", PayResultActivity.class, this.payResult);
			}
		}
		else if(key.equals("result-checker")) {
			this.checkPayResult(result.getData());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResume() {
		HashMap cache = this.app.getSharedData();
		// An "array" entry is the card list that AddGiftCardActivity puts back when it finishes
		// with at least one card.
		if(cache.containsKey("array")) {
			this.giftCardTotal = 0;
			this.usedGiftCardAmount = 0;
			this.giftCards = (ArrayList)cache.get("array");
			StringBuffer cardText = new StringBuffer();
			int index;
			// Sums the card balances and builds one text line per card; balances of 20 and 15 give
			// a giftCardTotal of 35. giftCardSign ends as the last card's sign.
			for(index = 0; index < this.giftCards.size(); ++index) {
				JSONObject card = (JSONObject) this.giftCards.get(index);
				double cardBalance = AppUtil.optDouble(card, "balance");
				cardText.append(new StringBuilder(String.valueOf(AppUtil.optString(card, "cardNumber"))).append(" \uffe5").append(cardBalance).append("\n").toString());
				this.giftCardTotal = cardBalance + this.giftCardTotal;
				this.giftCardSign = AppUtil.optString(card, "sign");
			}
			
			this.useGiftCardText.setText(cardText.toString());
			// needPay is rebuilt as totalAmount minus the voucher, then minus the cards. Balance
			// is applied only when the cards do not cover the rest: total 100, voucher 10 and
			// cards 35 leave 55, and with a checked balance of 60, 55 of balance is used and 0
			// remains.
			this.needPay = AppUtil.optDouble(this.orderData, "totalAmount");
			if(this.voucherAmount > 0) {
				this.needPay = this.subtract(this.needPay, this.voucherAmount);
			}
			
			if(this.needPay <= this.giftCardTotal) {
				this.usedGiftCardAmount = this.needPay;
				this.needPay = 0;
			}
			else {
				this.usedGiftCardAmount = this.giftCardTotal;
				this.needPay = this.subtract(this.needPay, this.giftCardTotal);
				if(this.useBalanceCheck.isChecked()) {
					double balance = AppUtil.optDouble(this.orderData, "balance");
					if(this.needPay <= balance) {
						this.usedBalanceAmount = this.needPay;
						this.needPay = 0;
					}
					else {
						this.needPay = this.subtract(this.needPay, balance);
						this.usedBalanceAmount = balance;
					}
				}
			}
			
			this.updateAmountTexts();
			this.needPayText.setText(new StringBuilder("\uffe5").append(this.needPay).toString());
			// Clears the whole shared map so this list is not applied twice.
			this.app.getSharedData().clear();
		}
		else {
			// No entry means the cards were all removed or none were chosen. If cards had been
			// applied, every deduction, including the voucher and the balance box, is reset to the
			// full total; unchecking the box also runs BalanceCheckedListener when it was checked.
			if(this.giftCardTotal > 0) {
				this.useBalanceCheck.setChecked(false);
				this.voucherSpinner.setSelection(0);
				this.needPay = AppUtil.optDouble(this.orderData, "totalAmount");
				this.needPayText.setText(new StringBuilder("\uffe5").append(this.needPay).toString());
				this.voucherAmount = 0;
				this.giftCardTotal = 0;
				this.usedGiftCardAmount = 0;
				this.usedBalanceAmount = 0;
				this.updateAmountTexts();
			}

			this.useGiftCardText.setText("");
			this.giftCards = null;
		}

		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.initTitle("\u8ba2\u5355\u652f\u4ed8", false);
		this.initViews();
	}

	@Override
	protected void onStop() {
		// Drops the card list reference when the screen stops; the gift card link forwards a list
		// only when this field is set.
		this.giftCards = null;
		super.onStop();
	}
}
