/*
 * Collects a home-service booking form, verifies the phone by SMS code, and submits the order.
 * initViews binds the views once, fills the service type and price from the intent's data extra,
 * and requests the district list. onResult routes each reply by its method key: it fills the area
 * spinner, confirms the SMS send, or opens YuesaoResult with success or failure details. The
 * reservation date travels through a stored preference that onCreate seeds and onResume reads
 * back. Saving runs validateForm, then buildOrderJson, then the save-yuesao-order request.
 */
package com.quameza.android114.ui.liftassistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.commonsware.date.DateWidget;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.StringArrayAdapter;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuesaoSaveActivity extends LiftAssistantBaseActivity implements
        View.OnClickListener {
    private final String logTag = "YuesaoSaveActivity";

    private TextView itemTypeText;
    private TextView priceText;
    private EditText monthCountEdit;
    private TextView createTimeText;
    private LinearLayout createTimeLayout;
    private EditText orderInfoEdit;
    private EditText mobileEdit;
    private EditText smsCodeEdit;
    private EditText linkNameEdit;
    ToggleButton sexToggle;
    private EditText linkMobileEdit;
    private Spinner areaSpinner;
    private EditText linkStreetEdit;
    private EditText linkAddressEdit;
    private Button saveButton, getCodeButton;
    /**
     * Parallel arrays filled by loadDistricts, where index i of each describes the same district.
     */
    private String[] districtNames;
    private String[] districtIds;
    /**
     * Request body for save-yuesao-order, rebuilt by buildOrderJson on each valid save click.
     */
    private JSONObject orderData;
    /**
     * Contact gender sent as contactGender. It is 1 until the toggle is checked, then 0, as set by
     * YuesaoSaveCheckedChangeListener.
     */
    int genderCode = 1;
    /**
     * Reservation date as a yyyy-MM-dd string; onResume sets it to empty when the chosen date is
     * rejected.
     */
    private String checkInDate;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
        View contentView = LayoutInflater.from(this.getParent()).inflate(R.layout.yuesao_resev, null);
        setContentView(contentView);
        // The default date is derived by shiftDate from today's yyyy-MM-dd string with an offset
        // of 1. It is stored with saveCheckInDate so that onResume finds a value in the check_in
        // preference.
        checkInDate = AppUtil.shiftDate(1, true,
                AppUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd"),
                "yyyy-MM-dd");
        UiUtil.saveCheckInDate(activity,checkInDate);
        // Logged-out users are sent away at once, after the content view and default date are
        // already set.
        if (!isLoggedIn()) {
            finish();
        }
    }
    
    @Override
    protected void onResume() {
       super.onResume();
        // onResume runs after onStart, so createTimeText is already bound here. A date before
        // today clears both the label and checkInDate and shows a toast. An empty preference
        // leaves the label as it was.
        checkInDate = UiUtil.getDefaultPref(activity, "check_in");
        if(!checkInDate.equals("")){
            if(AppUtil.isDateBeforeOffset(checkInDate, "yyyy-MM-dd", 0)){
                createTimeText.setText("");
                checkInDate="";
                showToast("不能选择今天之前的日期！",500);
                
            }else{
                createTimeText.setText(checkInDate);
            }
        }
      
    }


    /**
     * Runs on every return to the foreground. On the first start only, views are bound, the mobile
     * field is set from getMobile(), and the district list is requested.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initTitle("家政服务预订", false);
        // areaSpinner serves as the first-start flag. It stays null until initViews binds it, so
        // later onStart calls neither rebind views nor re-request districts.
        if (areaSpinner == null) {
            initViews();
        }
    }

    private void initViews() {
        itemTypeText = (TextView) findViewById(R.id.life_itemType);
        priceText = (TextView) findViewById(R.id.price);
        monthCountEdit = (EditText) findViewById(R.id.numMonth);
        createTimeText = (TextView) findViewById(R.id.create_time);
        createTimeLayout = (LinearLayout) findViewById(R.id.create_time_lyt);
        // Shows the date set in onCreate before onResume has run.
        createTimeText.setText(checkInDate);
        orderInfoEdit = (EditText) findViewById(R.id.order_info);
        mobileEdit = (EditText) findViewById(R.id.reg_mobile);
        mobileEdit.setText(getMobile());

        smsCodeEdit = (EditText) findViewById(R.id.sms_code);
        linkNameEdit = (EditText) findViewById(R.id.linkName);

        linkMobileEdit = (EditText) findViewById(R.id.linkMobile);
        areaSpinner = (Spinner) findViewById(R.id.linkArea);

        linkStreetEdit = (EditText) findViewById(R.id.linkStreet);
        linkAddressEdit = (EditText) findViewById(R.id.linkAddr);

        saveButton = (Button) findViewById(R.id.to_save);
        getCodeButton = (Button) findViewById(R.id.getMobileCode);

        sexToggle = (ToggleButton) findViewById(R.id.linkSex);
        sexToggle.setOnCheckedChangeListener(new YuesaoSaveCheckedChangeListener(this));
        // This needs itemTypeText bound first. It stores empId as that view's tag, which
        // buildOrderJson later converts to employeeId.
        loadServiceInfo();

        createTimeLayout.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // The reply arrives in onResult under get-yuesao-area and fills the spinner through
        // loadDistricts.
        apiRequest.request("get-yuesao-area",
                new JSONObject(), this, 1);
    }

    private void loadDistricts(JSONObject result) {
        JSONArray districts = AppUtil.optJsonArray(result, "districts");
        int length = districts.length();
        districtNames = new String[length];
        districtIds = new String[length];

        for (int i = 0; i < length; i++) {
            // An entry that can't be read as an object leaves null at that index in both arrays
            // without stopping the loop, so the indexes stay aligned.
            try {
                JSONObject d = districts.getJSONObject(i);
                districtNames[i] = AppUtil.optString(d, "name");
                districtIds[i] = AppUtil.optString(d, "id");
            } catch (JSONException e) {
                AppUtil.logError(logTag + e.toString());
            }
        }

        // The district names are passed as both the adapter's labels and its values.
        StringArrayAdapter adapter = new StringArrayAdapter(activity, districtNames, districtNames);
        areaSpinner.setAdapter(adapter);
    }

    private void loadServiceInfo() {
        Intent intent = getIntent();
        // Without an intent or extras, the service labels keep their layout text and itemTypeText
        // gets no tag.
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        String dataBundle = extras.getString("data");
        JSONObject jsonObject = AppUtil.parseJsonObjectOrEmpty(dataBundle);
        itemTypeText.setTag(AppUtil.optString(jsonObject, "empId"));
        itemTypeText.setText("服务类型："
                + AppUtil.optString(jsonObject, "lifeType"));
        priceText.setText("服务费用：￥"
                + AppUtil.optString(jsonObject, "lifeMoney") + "/月");
    }

    private void sendSmsCode() {
        String mobile = mobileEdit.getText().toString();

        // The number is checked before any request is made; an invalid number only marks the field
        // with an input error.
        if (!StringUtils.isMobileNumber(mobile)) {
            showInputError("注册手机", mobileEdit);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mobile", mobile);
            } catch (Exception e) {
                AppUtil.logError(logTag + e.toString());
            }
            // The reply comes back under getSmsAuthCodeKey, and only success is reported, with a
            // toast.
            apiRequest.request(ServiceUrls.getSmsAuthCodeKey, jsonObject,
                    this, 1);
        }
    }

    /**
     * Checks fields in a fixed order and reports only the first failure, returning true only when
     * every check passes. For example, a month count of 0 stops at the first check even if every
     * other field is empty.
     */
    private boolean validateForm() {
        int count = StringUtils.toInt(monthCountEdit.getText()
                .toString());
        final String mobile = mobileEdit.getText().toString();
        final String smsCode = smsCodeEdit.getText().toString();

        final String linkName = linkNameEdit.getText().toString();
        final String linkMobile = linkMobileEdit.getText().toString();
        final String linkStreet = linkStreetEdit.getText().toString();
        final String linkAddress = linkAddressEdit.getText().toString();
        final String createTime = createTimeText.getText().toString();

        if (count <= 0) {
            showInputError("数量", monthCountEdit);
        } else if(!StringUtils.isDateAfter(createTime,AppUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd"))){
            showToast("时间选择错误,只能选择今天之后的日期！");
        } else if (!StringUtils.isMobileNumber(mobile)) {
            showInputError("注册手机", mobileEdit);
        } else if (StringUtils.isEmpty(smsCode)) {
            showInputError("验证码", smsCodeEdit);
        } else if (StringUtils.isEmpty(linkName)
                || linkName.length() < 1) {
            showInputError("联系人姓名", linkNameEdit);
        } else if (!StringUtils.isMobileNumber(linkMobile)) {
            showInputError("联系人手机", linkMobileEdit);
        } else if (StringUtils.isEmpty(linkStreet)) {
            showInputError("街道/小区名称", linkStreetEdit);
        } else if (StringUtils.isEmpty(linkAddress)) {
            showInputError("详细地址", linkAddressEdit);
        } else {
            return true;
        }

        return false;
    }

    /**
     * Assembles the save request. loInfo carries the booking and contact fields, while the SMS
     * code and the registered mobile sit at the top level of orderData. An exception is logged and
     * leaves orderData partly filled, and onClick still sends it.
     */
    private void buildOrderJson() {
        orderData = new JSONObject();
        JSONObject loInfo = new JSONObject();
        try {
            loInfo.put("itemId", 1);
            loInfo.put("username", getUsername());
            loInfo.put("count", StringUtils.toInt(monthCountEdit
                    .getText().toString()));
            loInfo.put("reservationDate", createTimeText.getText()
                    .toString());
            loInfo.put("memo", orderInfoEdit.getText().toString());

            loInfo.put("contactMan", linkNameEdit.getText().toString());
            loInfo.put("contactGender", genderCode+"");
            loInfo.put("contactPhone", linkMobileEdit.getText().toString());
            // area holds whatever the spinner adapter returns for the selection; that adapter was
            // built from districtNames.
            loInfo.put("area", areaSpinner.getSelectedItem());
            loInfo.put("contactStreet", linkStreetEdit.getText().toString());
            loInfo.put("contactAddress", linkAddressEdit.getText().toString());

            // Converts the empId tag set by loadServiceInfo into the numeric employeeId.
            loInfo.put("employeeId", StringUtils.toInt(itemTypeText.getTag().toString()));

            orderData.put("smsAuthcode", smsCodeEdit.getText().toString());
            orderData.put("mobile", mobileEdit.getText().toString());
            orderData.put("loInfo", loInfo);
        } catch (Exception e) {
            AppUtil.logError(logTag + e.toString());
        }
    }

    @Override
    public void onResult(String method, ServiceResult result) {
        // A code of 0 counts as success, and each branch is chosen by the method key passed when
        // the request was made.
        if (result.getCode() == 0) {
            if (method.equals(ServiceUrls.getSmsAuthCodeKey)) {
                showToast("验证码已发送成功，请注意查收！");
            } else if (method.equals("get-yuesao-area")) {
                JSONObject jsonObject = result.getData();
                loadDistricts(jsonObject);
            } else if (method.equals("save-yuesao-order")) {
                // A successful save opens YuesaoResult with yuesaoResult 0 and the server's
                // paySerial.
                JSONObject yuesaoResult = new JSONObject();
                try {
                    yuesaoResult.put("yuesaoResult", 0);
                    yuesaoResult.put("paySerial", AppUtil.optString(
                            result.getData(), "paySerial"));

                } catch (Exception e) {
                    AppUtil.logError(logTag + e.toString());
                }
                openActivity(
                    "YuesaoResult", YuesaoResult.class,
                    yuesaoResult);
            }
        } else {
            // A failed save opens YuesaoResult with yuesaoResult 1 and the server message, but
            // only when a message is present. Other failed requests and message-less save failures
            // show nothing here.
            if (method.equals("save-yuesao-order")) {
                if (!StringUtils.isEmpty(result.getMessage())) {
                    JSONObject yuesaoResult = new JSONObject();
                    try {
                        yuesaoResult.put("yuesaoResult", 1);
                        yuesaoResult.put("msg", result.getMessage());
                    } catch (Exception e) {
                        AppUtil.logError(logTag + e.toString());
                    }
                    openActivity(
                        "YuesaoResult", YuesaoResult.class,
                        yuesaoResult);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == createTimeLayout) {
            // The picker is opened with a JSON array built from 0 and the current checkInDate;
            // onResume re-reads the check_in preference when this screen returns.
            openActivity("DateWidget", DateWidget.class, UiUtil.toJsonArray(0,checkInDate));
        } else if (v == getCodeButton) {
            sendSmsCode();
        } else if (v == saveButton) {
            // Nothing is sent unless every field validates, and orderData is rebuilt just before
            // each request.
            if (validateForm()) {
                buildOrderJson();
                apiRequest.request("save-yuesao-order", orderData, this, 1);
            }
        }

    }
}
