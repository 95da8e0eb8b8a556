/*
 * Collects credit-card guarantee details for a hotel booking and submits them together with the
 * booking data received from the previous screen. onCreate parses the "data" extra into jsonData,
 * and that object is the request from then on: validateAndFill writes the card fields into it and
 * submitBooking posts it. The card validity shown on screen comes from the "check_in" preference
 * in onResume, and the year and month kept there are what submission sends. A success reply closes
 * this screen and opens the result page with the reply data.
 */
package com.quameza.android114.ui.picks.hotel;

import android.os.Bundle;
import android.text.Html;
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

/**
 * 类的功能描述：酒店担保页面
 */
@SuppressWarnings("deprecation")
public class HotelWarrantInfoActivity extends BaseActivity2 implements ResultListener {
    private Spinner s_bankType;// 银行卡类型
    private EditText et_creditNum, et_cardHolder, et_verify, et_cartType;// 信用卡号,持卡人,检验码,身份证号
    /**
     * Raw "check_in" preference value, read again on every onResume.
     */
    String checkInData;
    /**
     * Set in the same branch as the validity text in onResume, so a non-empty validity text means
     * both hold values.
     */
    private String checkInYear, checkInMonth;
    private TextView tex1_htl, tex2_htl, tex3_htl, tTxt_valileTime, tTxt_warrantyMoney;
    private Button b_order;// 提交
    /**
     * Booking request built from the "data" extra; the guarantee fields are added to this same
     * object before it is posted.
     */
    JSONObject jsonData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.hotelpayinfo);
        Bundle bundle = getIntent().getExtras();
        String tempData = bundle.getString("data");
        jsonData = AppUtil.parseJsonObject(tempData);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkInData = UiUtil.getDefaultPref(activity, "check_in");
        // An empty preference leaves the validity text as it was.
        if (!checkInData.equals("")) {
            // 入住日期不能是今天之前的日期
            if (AppUtil.isDateBeforeOffset(checkInData, "yyyy-MM-dd", 0)) {
                // Clearing the text makes validateAndFill stop with the "choose validity" toast
                // until an acceptable date is picked.
                tTxt_valileTime.setText("");
                showToast("不能选择今天之前的日期！", 500);
            } else {
                // The positions follow the "yyyy-MM-dd" pattern: characters 0 to 3 are the year
                // and 5 to 6 the month.
                checkInYear = checkInData.substring(0, 4);
                checkInMonth = checkInData.substring(5, 7);
                tTxt_valileTime.setText(checkInYear + "年" + "  " + checkInMonth + "月");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        initTitle("担保信息", false);
    }

    private void initViews() {
        b_order = (Button) findViewById(R.id.order);
        s_bankType = (Spinner) findViewById(R.id.blankNo);
        et_creditNum = (EditText) findViewById(R.id.creditNO);
        et_cardHolder = (EditText) findViewById(R.id.useCardName);
        et_verify = (EditText) findViewById(R.id.verifyCode);
        et_cartType = (EditText) findViewById(R.id.cardTypeNum);
        tex1_htl = (TextView) findViewById(R.id.tex1_htl);
        tex2_htl = (TextView) findViewById(R.id.tex2_htl);
        tex3_htl = (TextView) findViewById(R.id.tex3_htl);
        tTxt_warrantyMoney = (TextView) findViewById(R.id.danbaoMoney);
        tTxt_valileTime = (TextView) findViewById(R.id.termOfValidity);

        String[] mItemsBanktype = getResources().getStringArray(R.array.hotrl_bank);
        // ArrayAdapter item ids are positions, so the selected position in the bank-name array is
        // what gets sent as "bank_type".
        s_bankType.setAdapter(new ArrayAdapter<String>(HotelWarrantInfoActivity.this,
                android.R.layout.simple_spinner_item, mItemsBanktype));

        tex1_htl.setText("依据此酒店的");
        tex2_htl.setText(Html.fromHtml("<font color='blue'><u>担保规定</u></font>"));
        tex3_htl.setText("，您必须填写担保信息");
        tex2_htl.setOnClickListener(new WarrantInfoClickListener(this));
        b_order.setOnClickListener(new WarrantInfoClickListener(this));
        tTxt_valileTime.setOnClickListener(new WarrantInfoClickListener(this));

        // 担保金额
        tTxt_warrantyMoney.setText("￥" + AppUtil.optString(jsonData, "guarantee_amount"));
        addInputFilters(new EditText[]{et_verify, et_cartType});
    }

    /**
     * 校验输入，开始订单提交
     *
     * @throws JSONException
     */
    final void trySubmit() throws JSONException {
        // The booking is sent only when every field passes; otherwise validateAndFill has already
        // shown the reason.
        if (validateAndFill()) {
            submitBooking();
        }
    }

    /**
     * 校验输入的字段(是否为空，格式是否正确等)
     */
    private boolean validateAndFill() throws JSONException {
        String[] good = new String[]{"bank_card_type", "bank_type", "certificates_type", "certification_num",
                "credit_card", "card_holder", "check_code", "validaty_year", "validaty_month"};
        long bankSeq_ = s_bankType.getSelectedItemId();
        String creditNo = et_creditNum.getText().toString(), cardName = et_cardHolder.getText().toString(), verify = et_verify
                .getText().toString(), cartno = et_cartType.getText().toString();

        // Checks run in order and stop at the first failure, so only one error is shown at a time.
        if (StringUtils.isEmpty(creditNo)) {
            showInputError("信用卡号", et_creditNum);
        } else if (StringUtils.isEmpty(cardName)) {
            showInputError("持卡人姓名", et_cardHolder);
        } else if (StringUtils.isEmpty(verify)) {
            showInputError("验证码", et_verify);
        } else if (!"".equals(StringUtils.checkIdCard(cartno))) {// 身份证号
            showInputError("身份证号", et_cartType);
        } else {
            // Only reached when all text fields passed; the validity text is the last requirement.
            if (StringUtils.isEmpty(tTxt_valileTime.getText().toString())) {
                showToast("请选择信用卡有效期！", 500);
            } else {
                // Each value is stored under the key at the same index in good, so both nine-item
                // arrays must keep the same order. Card and certificate types are fixed at "0",
                // and a four-digit year keeps only its last two digits.
                String[] values = new String[]{"0", String.valueOf(bankSeq_), "0", cartno, creditNo, cardName, verify,
                        checkInYear.substring(2), checkInMonth};
                for (int i = 0; i < values.length; i++) {
                    jsonData.put(good[i], values[i]);
                }
                return true;
            }
        }
        // Reached on every failed check; jsonData is left unchanged in that case.
        return false;
    }

    private void submitBooking() {
        httpRequest.request(ServiceUrls.hotelCreateOrderUrl, jsonData, this, 1, false);
    }

    /**
     * 提交成功后跳转至酒店结果页面
     *
     * @see com.quameza.android114.common.request.ResultListener#onResult(java.lang.String,
     *      com.quameza.android114.common.request.ServiceResult)
     */
    @Override
    public void onResult(String url, ServiceResult result) {
        // Any other code leaves the form open with its fields as entered.
        if (result.getCode() == 1) {// 提交担保信息成功
            String msg = result.getMessage();
            if (!StringUtils.isEmpty(msg)) {
                showToast(msg, 500);
            }
            // Finishing first removes this form, so going back from the result page does not
            // return to it.
            this.finish();
            openActivity("HotelResultActivity", HotelResultActivity.class, result.getData());
        }
    }

}
