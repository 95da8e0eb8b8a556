/*
 * Shows the details of one registration order, read from the JSON string passed in the launching
 * intent's data extra. onCreate binds six text views, parses the extra with
 * parseJsonObjectOrEmpty, and fillDetails copies hospital, department, date, mobile, ID number and
 * success message into them.
 */
package com.quameza.android114.ui.picks.registered;

import android.os.Bundle;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.BaseTitleActivity;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class RegisterOrderDetailActivity extends BaseTitleActivity {

    private TextView hospitalView;
    private TextView departmentView;
    private TextView dateView;
    private TextView mobileView;
    private TextView sfzView;
    private TextView messageView;
    private JSONObject orderData;

    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);

        setContentView(R.layout.registerorder_detail);
        initTitle("挂号订单详情", false);
        hospitalView = (TextView) findViewById(R.id.hospitalName);
        departmentView = (TextView) findViewById(R.id.departmentName);
        dateView = (TextView) findViewById(R.id.appointDate);
        mobileView = (TextView) findViewById(R.id.regMobile);
        sfzView = (TextView) findViewById(R.id.sfz);
        messageView = (TextView) findViewById(R.id.succMsg);

        // Callers must start this screen with extras, since getString is called on whatever
        // getExtras returns.
        Bundle data = getIntent().getExtras();
        orderData = AppUtil.parseJsonObjectOrEmpty(data.getString("data"));

        fillDetails();
    }

    private void fillDetails() {
        try {
            hospitalView.setText(AppUtil.optString(orderData, "hosName"));
            departmentView.setText(AppUtil.optString(orderData, "departName"));

            String date = AppUtil.optString(orderData, "appointDate");
            if (date != null) {
                // A value ending in the midnight time 00:00:00 keeps only its date part and the
                // space before it.
                date = date.replaceAll("00:00:00", "");
                dateView.setText(date);
            }

            mobileView.setText(AppUtil.optString(orderData, "regMobile"));
            sfzView.setText(AppUtil.optString(orderData, "sfz"));
            messageView.setText(AppUtil.optString(orderData, "succMsg"));

        } catch (Exception e) {
            // A failure stops filling at that field, so the later views stay blank and the error
            // is only printed.
            e.printStackTrace();
        }
    }
}
