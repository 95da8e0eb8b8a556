/*
 * Shows one gift card and its transaction lines, built from the JSON passed in the intent extra
 * "data". The "giftCard" object fills the header fields, and the "giftCardDetail" array feeds a
 * GiftCardDetailAdapter on a list view with its scrollbar turned off. Everything is built in
 * onStart, so the intent is read again and the adapter replaced each time the page starts.
 */
package com.quameza.android114.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quameza.android114.common.adapter.GiftCardDetailAdapter;
import com.quameza.android114.common.customview.NoneScrollListView;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 代金卡充值明细
 */
public class UserGiftCardDetailActivity extends UserBaseActivity {

	private TextView cardNumberView;
	private TextView statusView;
	private TextView amountView;
	private TextView balanceView;
	private TextView expiredDateView;
	private JSONObject giftCard;
	private JSONArray giftCardDetails;
	private NoneScrollListView detailListView;
	private GiftCardDetailAdapter detailAdapter;
	/**
	 * Its pattern is applied in initViews before bindCardData formats anything. With comma
	 * grouping and a dot decimal, 1234.5 shows as "1,234.50", and 0.5 shows as ".50" because the
	 * pattern has no leading zero.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat();

	private void initViews() {

		JSONObject data = readIntentData();
		cardNumberView = (TextView) findViewById(R.id.cardNumber);
		statusView = (TextView) findViewById(R.id.giftCardStatusCH);
		amountView = (TextView) findViewById(R.id.amount);
		balanceView = (TextView) findViewById(R.id.balance);
		expiredDateView = (TextView) findViewById(R.id.expiredDate);
		detailListView = (NoneScrollListView) findViewById(R.id.giftcard_detail_item_list);
		detailListView.setHaveScrollbar(false);
		detailListView.setVisibility(View.VISIBLE);
		decimalFormat.applyPattern("##,###.00");
		bindCardData(data);
		
	}

	/**
	 * Amount and balance get a ￥ prefix. The list adapter receives the giftCardDetail array
	 * exactly as optJsonArray returns it.
	 */
	private void bindCardData(JSONObject data) {

		giftCard = AppUtil.optJsonObject(data, "giftCard");
		giftCardDetails = AppUtil.optJsonArray(data,"giftCardDetail");
		cardNumberView.setText(AppUtil.optString(giftCard, "cardNumber"));
		statusView.setText(AppUtil.optString(giftCard, "giftCardStatusCH"));
		amountView.setText("￥" + decimalFormat.format(AppUtil.optDouble(giftCard, "amount")));
		balanceView.setText("￥" + decimalFormat.format(AppUtil.optDouble(giftCard, "balance")));
		expiredDateView.setText(AppUtil.optString(giftCard, "expiredDateStr"));
		detailAdapter = new GiftCardDetailAdapter(this, giftCardDetails);
		detailListView.setAdapter(detailAdapter);

	}

	/**
	 * Returns an empty object when there is no intent or no extras, so bindCardData is never
	 * passed null from here.
	 */
	private JSONObject readIntentData() {
		JSONObject result = new JSONObject();
		if (getIntent() != null && getIntent().getExtras() != null) {
			String data = getIntent().getExtras().getString("data");
			result = AppUtil.parseJsonObjectOrEmpty(data);
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this);
		setContentView(R.layout.user_giftcard_detail);
	}

	@Override
	protected void onStart() {
		super.onStart();
		initTitle("我的代金卡", false);
		initViews();
	}
}
