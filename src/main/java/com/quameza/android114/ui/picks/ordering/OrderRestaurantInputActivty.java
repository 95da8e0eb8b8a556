/*
 * Collects a restaurant booking form, checks it, posts it as JSON to the order service and, on
 * success, opens RestaurantResult with a display copy of the booking. Views are bound once in
 * onStart. The intent's "data" JSON supplies the restaurant name and code, and the stored user
 * profile fills the booker's name and sex. The date returns through the "check_in" default
 * preference, read in onResume after DateWidget closes; the time comes from a TimePickerDialog
 * through TimePickedListener. validateForm must succeed before a submit: it fills orderJson and
 * reserveTime, onClick adds account and region fields and sends the request, and onResult formats
 * reserveTime for the result screen.
 */
package com.quameza.android114.ui.picks.ordering;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.commonsware.date.DateWidget;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.adapter.AppointTypeAdapter;
import com.quameza.android114.common.database.AppRepository;
import com.quameza.android114.common.model.UserProfile;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.BaseActivity2;
import com.quameza.android114.ui.R;

import java.util.Date;

import org.json.JSONObject;

/**
 * <p>
 * 餐厅预订信息输入
 * </p>
 */

public class OrderRestaurantInputActivty extends BaseActivity2 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ResultListener {
    private final String logTag = "OrderRestaurantInputActivty";

    private TextView dateView, nameView;
    TextView timeView;
    private EditText userNameEdit, mobileEdit, himNameEdit, himMobileEdit, dinerNumEdit, otherRequestEdit;
    private Spinner roomSpinner;

    private Button submitButton;
    private LinearLayout isForHimLayout;
    private LinearLayout dateLayout, timeLayout, himLayout;
    private ToggleButton sexToggle, isForHimToggle;

    /**
     * Date picked through DateWidget, taken from the "check_in" preference on each resume; reset
     * to empty when that date is before today, and passed back to DateWidget as its starting
     * value.
     */
    private String checkInDay;
    /**
     * Set only by isAfterLeadTime, and only when the joined date and time string is long enough to
     * parse, so onResult formats the time from the latest validation.
     */
    private Date reserveTime;
    /**
     * 1 while sexToggle is unchecked and 2 while it is checked, kept in step by onCheckedChanged
     * and sent as "bookersex".
     */
    private int sexType = 1;
    /**
     * Replaced on every successful validation; onClick then adds "username", "province" and "city"
     * before wrapping it as "orderInfo".
     */
    private JSONObject orderJson;

    @Override
    protected void onStart() {
        super.onStart();
        // roomSpinner stays null until initViews runs, so later restarts keep the bound listeners
        // and whatever the user already typed.
        if (roomSpinner == null) {
            initViews();
        }
    }

    /**
     * 时间字符补零
     */
    String padTime(int n) {
        // Pads to two digits, for example 7 becomes "07" while 12 stays "12".
        String m = new StringBuilder().append(n).toString();
        int l = m.length();
        return l < 2 ? "0" + n : m;
    }

    /*
     * 初始化页面
     */
    private void initViews() {
        /* 显示标题栏 */
        initTitle("", false);
        /* 相关变量 */
        himLayout = (LinearLayout) this.findViewById(R.id.lyt_od_him);
        isForHimLayout = (LinearLayout) this.findViewById(R.id.lyt_od_isForHim);
        dateLayout = (LinearLayout) this.findViewById(R.id.od_lyt_dnDate);
        timeLayout = (LinearLayout) this.findViewById(R.id.od_lyt_dnTime);
        // A tap on the whole row flips isForHimToggle (see onClick), not only a tap on the toggle
        // itself.
        isForHimLayout.setOnClickListener(this);

        dateLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);

        nameView = (TextView) this.findViewById(R.id.od_name);
        userNameEdit = (EditText) this.findViewById(R.id.od_userName);
        dateView = (TextView) this.findViewById(R.id.od_dnDate);
        timeView = (TextView) this.findViewById(R.id.od_dnTime);
        mobileEdit = (EditText) this.findViewById(R.id.od_mobile);
        himNameEdit = (EditText) this.findViewById(R.id.od_himName);
        himMobileEdit = (EditText) this.findViewById(R.id.od_himMobile);
        dinerNumEdit = (EditText) this.findViewById(R.id.od_dnNum);
        roomSpinner = (Spinner) this.findViewById(R.id.od_roomRqrmt);
        // The selected item's string is sent as "isroom", and RestaurantResult maps it back to a
        // label with the same adapter type.
        roomSpinner.setAdapter(new AppointTypeAdapter(this));
        otherRequestEdit = (EditText) this.findViewById(R.id.od_othRqrmt);

        sexToggle = (ToggleButton) this.findViewById(R.id.od_userSex);
        isForHimToggle = (ToggleButton) this.findViewById(R.id.od_isForHim);
        sexToggle.setOnCheckedChangeListener(this);
        isForHimToggle.setOnCheckedChangeListener(this);
        submitButton = (Button) findViewById(R.id.ok_submit);

        submitButton.setOnClickListener(this);
        /* 设置输入框 */
        EditText[] textFields = {userNameEdit, mobileEdit, dinerNumEdit, otherRequestEdit};
        // Filters go on the booker's mobile, name, diner count and remark; the companion name and
        // mobile fields get none.
        addInputFilters(textFields);
        // Runs last because it writes into nameView, userNameEdit and sexToggle, and sexToggle's
        // listener must already be set for sexType to follow the profile.
        fillUserInfo();
    }

    /* 制作上行报文 */
    private void buildOrderJson(String... orders) {
        // A fresh object on each call, so fields added by an earlier submit are dropped and
        // onClick adds them again.
        orderJson = new JSONObject();
        // Keys pair with the ten arguments by position, and both calls in validateForm pass
        // exactly ten; a null argument leaves its key out of the object.
        String[] labels = {"", "booker", "bookersex", "bookerphone", "customer", "customerphone",
                "eattime", "number", "isroom", "remark"};
        try {
            for (int i = 0; i < labels.length; i++) {
                orderJson.put(labels[i], orders[i]);
            }
        } catch (Exception e) {
            AppUtil.logVerbose(logTag + e.toString());
        }
    }

    /* 获取控件中所有的文本 */
    private String[] readTexts(EditText... editText) {
        // One string per view in argument order; validateForm relies on index 0 = mobile, 1 =
        // companion name, 2 = companion mobile, 3 = diner count.
        String[] texts = new String[editText.length];
        for (int i = 0; i < editText.length; i++) {
            texts[i] = editText[i].getText().toString();
        }
        return texts;
    }

    /* 预定是否在15分钟之后 */
    private boolean isAfterLeadTime(String reservedTime) {
        boolean isAfterLead = false;
        // A ten-character date, a space and a five-character time give 16 characters; if either
        // part is empty the string has at most 11, so the check fails without parsing and
        // reserveTime keeps its old value.
        if (reservedTime.length() > 15) {
            reserveTime = AppUtil.parseDate(reservedTime, "yyyy-MM-dd HH:mm");
            // Passes the parsed time with a 15-minute lead to StringUtils.isAtLeastMinutesAhead,
            // matching the 15-minute toast shown by validateForm.
            isAfterLead = StringUtils.isAtLeastMinutesAhead(reserveTime, 15L);
        }
        return isAfterLead;
    }

    /* 时间选择器 */
    private void showTimePicker() {
        Date now = new Date();
        // The parent activity is the dialog's context; the dialog opens at the current hour and
        // minute in 24-hour mode.
        new android.app.TimePickerDialog(getParent(), new TimePickedListener(this),
                now.getHours(), now.getMinutes(), true).show();
    }

    /* 参数传递:餐厅名称和订餐人信息 */
    private void fillUserInfo() {
        Intent intent = this.getIntent();
        // The "data" extra is the JSON from RestaurantDatail.buildNameJson, with "name" shown as
        // text and the restaurant code kept as the tag of nameView.
        String intentData = intent.getExtras().getString("data");
        JSONObject tempJson = AppUtil.parseJsonObjectOrEmpty(intentData);
        String restaurantName = AppUtil.optString(tempJson, "name");
        String restaurantCode = AppUtil.optString(tempJson, "");
        nameView.setText(restaurantName);
        nameView.setTag(restaurantCode);
        /* 获取订餐人基本信息 */
        UserProfile user = AppRepository.getInstance(activity).getUser(getUsername());
        String userRealName = user.getRealName();
        String userCode = user.getUsername();
        userNameEdit.setText(userRealName);
        userNameEdit.setTag(userCode);
        // A sex that parses to -1 leaves the toggle as the layout set it; 1 checks it and any
        // other value unchecks it, and a changed state reaches onCheckedChanged, so a profile
        // value of 1 ends as sexType 2.
        if (StringUtils.parseInt(user.getSex()) != -1) {
            if (StringUtils.parseInt(user.getSex()) == 1) {
                sexToggle.setChecked(true);
            } else {
                sexToggle.setChecked(false);
            }
        }
    }

    /* 验证表单 */
    private boolean validateForm() {
        String dineNumber;
        String[] textExceptButton = readTexts(mobileEdit, himNameEdit, himMobileEdit, dinerNumEdit);
        String restaurantCode = (String) nameView.getTag();
        String userCode = (String) userNameEdit.getTag();
        String roomReq = roomSpinner.getSelectedItem().toString();
        String ohterRequest = otherRequestEdit.getText().toString();
        // Date and time texts joined by one space, the shape isAfterLeadTime parses with
        // "yyyy-MM-dd HH:mm".
        String dateTime = dateView.getText().toString() + " " + timeView.getText().toString();
        // Checks run in a fixed order and stop at the first failure: for a companion booking it
        // checks booker mobile, companion name, companion mobile, lead time, then diner count;
        // otherwise mobile, lead time, then diner count.
        if (isForHimToggle.isChecked()) {
            if (StringUtils.isEmpty(textExceptButton[0])
                    || !StringUtils.isMobile(textExceptButton[0])) {
                showInputError("", mobileEdit);
                return false;
            } else {
                if (StringUtils.isEmpty(textExceptButton[1])) {
                    showInputError("", himNameEdit);
                    return false;
                } else {
                    if (StringUtils.isEmpty(textExceptButton[2])
                            || !StringUtils.isMobile(textExceptButton[2])) {
                        showInputError("", himMobileEdit);
                        return false;
                    } else {
                        if (!isAfterLeadTime(dateTime)) {
                            String dialogInfo = "只能选择15分钟以后的时间！";
                            showToast(dialogInfo);
                            return false;
                        } else {
                            // The diner count must be non-empty and parse to at least 1, so "0" is
                            // rejected and "3" passes.
                            if (textExceptButton[3].length() < 1
                                    || StringUtils.parseInt(textExceptButton[3]) < 1) {
                                showInputError("", dinerNumEdit);
                                return false;
                            } else {
                                dineNumber = dinerNumEdit.getText().toString();
                                // Argument order follows the labels in buildOrderJson: restaurant
                                // code, booker code, sex, booker mobile, companion name, companion
                                // mobile, time, diner count, room choice and remark.
                                buildOrderJson(restaurantCode, userCode, new StringBuilder()
                                        .append(sexType).toString(), textExceptButton[0],
                                        textExceptButton[1], textExceptButton[2], dateTime,
                                        dineNumber, roomReq, ohterRequest);
                                return true;
                            }
                        }
                    }
                }
            }
        } else {
            if (StringUtils.isEmpty(textExceptButton[0])
                    || !StringUtils.isMobile(textExceptButton[0])) {
                showInputError("", mobileEdit);
                return false;
            } else {
                if (!isAfterLeadTime(dateTime)) {
                    String dialogInfo = "只能选择15分钟以后的时间！";

                    showToast(dialogInfo, 200);
                    return false;
                } else {
                    if (textExceptButton[3].length() < 1
                            || StringUtils.parseInt(textExceptButton[3]) < 1) {
                        showInputError("", dinerNumEdit);
                        return false;
                    } else {
                        dineNumber = dinerNumEdit.getText().toString();
                        // Companion name and mobile go in as null, so those keys are absent from
                        // the request.
                        buildOrderJson(restaurantCode, userCode, new StringBuilder()
                                .append(sexType).toString(), textExceptButton[0], null, null,
                                dateTime, dineNumber, roomReq, ohterRequest);
                        return true;
                    }
                }
            }
        }
    }


    @Override
    public void onResult(String serviceKey, ServiceResult result) {
        // Code 0 means success; any other code shows the server message, and only when that
        // message is non-empty.
        boolean isSuccess = result.getCode() == 0;
        if (isSuccess) {
            if (serviceKey.equals(ServiceUrls.saveOrderRestaurantKey)) {
                // Keys match those read by RestaurantResult.fillResult.
                JSONObject resultJson = new JSONObject();
                try {

                    resultJson.put("od_name", nameView.getText().toString());
                    resultJson.put("od_userName", userNameEdit.getText().toString());
                    resultJson.put("od_userSex", sexType == 2 ? "" : "");
                    resultJson.put("od_mobile", mobileEdit.getText().toString());
                    String format = "yyyy 年 MM 月 dd 日    HH:mm";
                    resultJson.put("od_dnDate", AppUtil.formatDate(reserveTime, format));
                    resultJson.put("od_dnNum", dinerNumEdit.getText().toString());
                    // Sends the raw spinner string; RestaurantResult turns it into a label.
                    resultJson.put("od_isRoom", roomSpinner.getSelectedItem().toString());
                } catch (Exception e) {
                    AppUtil.logVerbose(logTag + e.toString());
                }

                openActivity("RestaurantResult", RestaurantResult.class, resultJson);
            }
        } else if (!StringUtils.isEmpty(result.getMessage())) {
            showToast(result.getMessage());
        }
    }

    @Override
    protected void sendRequest(String title, JSONObject data, int requestCode) {
        apiRequest.request(title, data, this, requestCode);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Both toggles are read whichever one fired, so this single listener keeps sexType and the
        // companion panel's visibility in step.
        if (sexToggle.isChecked()) {
            sexType = 2;
        } else {
            sexType = 1;
        }
        if (isForHimToggle.isChecked()) {
            himLayout.setVisibility(View.VISIBLE);
        } else {
            himLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        // Setting the toggle here triggers onCheckedChanged, which shows or hides himLayout.
        if (v == isForHimLayout) {
            if (isForHimToggle.isChecked()) {
                isForHimToggle.setChecked(false);
            } else {
                isForHimToggle.setChecked(true);
            }
        }
        /* 选择日期 */
        if (v == dateLayout) {
            // Opens the picker with the current checkInDay; the picked date comes back via the
            // "check_in" preference read in onResume.
            openActivity("DateWidget", DateWidget.class, UiUtil.toJsonArray(0, checkInDay));
        }
        /* 时间选择器 */
        if (v == timeLayout) {
            showTimePicker();
        }
        /* 提交 */
        if (v == submitButton) {
            boolean validateFormat = validateForm();
            // Nothing is sent unless validation passed, because only then is orderJson freshly
            // built.
            if (validateFormat) {
                JSONObject requestData = new JSONObject();
                try {
                    AppRepository appRepository = AppRepository.getInstance(activity);
                    orderJson.put("username", getUsername());
                    // Province and city come from the stored settings "resProvince" and "resCity".
                    orderJson.put("province", appRepository.getSetting("resProvince"));
                    orderJson.put("city", appRepository.getSetting("resCity"));
                    requestData.put("orderInfo", orderJson);
                } catch (Exception e) {
                    AppUtil.logError(logTag + e.toString());
                }
                // The reply arrives in onResult under saveOrderRestaurantKey.
                sendRequest(ServiceUrls.saveOrderRestaurantKey, requestData, 1);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the layout is set here; views are looked up in onStart.
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.restaurantinput);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume so a date picked in DateWidget shows up when this screen returns.
        checkInDay = UiUtil.getDefaultPref(activity, "check_in");

        if (!checkInDay.equals("")) {
            // A date reported as before today (offset 0) is cleared from the view and field with a
            // toast; any other date is shown left-aligned.
            if ((AppUtil.isDateBeforeOffset(checkInDay, "yyyy-MM-dd", 0))) {
                dateView.setText("");
                checkInDay = "";
                String dia_message = "不能选择今天之前的日期！";
                showToast(dia_message, 500);
            } else {
                dateView.setText(checkInDay);
                dateView.setGravity(Gravity.LEFT);
            }
        }
    }
}
