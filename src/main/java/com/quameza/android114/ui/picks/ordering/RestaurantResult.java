/*
 * Shows a read-only summary of a submitted booking from the intent's "data" JSON, whose "od_" keys
 * are written by OrderRestaurantInputActivty.onResult. Views are bound and filled on each start,
 * and the home button opens OdRestaurantActivity.
 */
package com.quameza.android114.ui.picks.ordering;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quameza.android114.common.adapter.AppointTypeAdapter;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

/**
 * <p>
 * 餐厅表单提交结果
 * </p>
 */
public class RestaurantResult extends BaseOrderingActivity implements View.OnClickListener {

    private TextView nameView, userNameView, sexView, mobileView, dateView, dinerView, roomView;
    private Button homeButton;

    private AppointTypeAdapter roomAdapter;

    @Override
    protected void onStart() {
        super.onStart();
        initViews();
    }

    /* 初始化界面，获取其它变量 */
    private void initViews() {
        /* title */
        initTitle("", false);
        // The back button is hidden, leaving the home button as the way out of this screen.
        backButton.setVisibility(View.INVISIBLE);
        /* 相关变量 */
        nameView = (TextView) this.findViewById(R.id.od_name);
        userNameView = (TextView) this.findViewById(R.id.od_userName);
        sexView = (TextView) this.findViewById(R.id.od_userSex);
        mobileView = (TextView) this.findViewById(R.id.od_mobile);
        dateView = (TextView) this.findViewById(R.id.od_dnDate);
        dinerView = (TextView) this.findViewById(R.id.od_dnNum);
        roomView = (TextView) this.findViewById(R.id.od_isRoom);

        homeButton = (Button) this.findViewById(R.id.to_regHome);
        homeButton.setOnClickListener(this);

        fillResult();
    }

    /* 获得提交结果，填写相关内容 */
    private void fillResult() {
        // Without extras, or with an empty JSON, the method returns early and the views keep their
        // layout text.
        if (this.getIntent() == null || this.getIntent().getExtras() == null) {
            return;
        }
        Intent intent = this.getIntent();
        JSONObject data = AppUtil.parseJsonObjectOrEmpty(intent.getExtras().getString("data"));
        if (data.length() < 1) return;
        /* 餐厅信息 */
        String name = AppUtil.optString(data, "od_name");
        nameView.setText(name);
        /* 用户信息 */
        String userName;
        userName = AppUtil.optString(data, "od_userName");
        userNameView.setText(userName);
        /* 性别 */
        String sex = AppUtil.optString(data, "od_userSex");
        sexView.setText(sex);
        /* 手机号码 */
        String mobile = AppUtil.optString(data, "od_mobile");
        mobileView.setText(mobile);
        /* 日期 */
        String date = AppUtil.optString(data, "od_dnDate");
        dateView.setText(date);
        /* 人数 */
        String roomNum = AppUtil.optString(data, "od_dnNum");
        dinerView.setText(roomNum);
        /* 是否需要包间 */
        String isRoom = AppUtil.optString(data, "od_isRoom");
        // The room value arrives as the raw spinner string; a fresh AppointTypeAdapter turns it
        // into the label that is shown.
        roomAdapter = new AppointTypeAdapter(this);
        isRoom = roomAdapter.getLabel(isRoom);
        roomView.setText(isRoom);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.to_regHome) {
            // Leaves the summary for the restaurant screen rather than returning to the booking
            // form.
            openActivity("OdRestaurantActivity", OdRestaurantActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.restaurantresult);
    }
}
