/*
 * Shows a driver's profile, the driver's comments and a way to call. onCreate parses the driver
 * JSON from the data extra, binds the profile fields, then requests comments. The comment response
 * fills the list through CommentAdapter or shows an empty notice. The call button, active only
 * when driverStatus is 0, opens a bottom popup after login. The popup's choices start a confirmed
 * call to the driver or the area number, each also posting an order request with the user's
 * location, or dismiss it. requestJson and popupWindow are shared fields replaced on each request
 * or popup.
 */
package com.quameza.android114.ui.driver;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quameza.android114.ui.BaseActivity;
import com.quameza.android114.common.ImageLoader;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.customview.RTPullListView;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.DeviceUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.user.UserLogin;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代驾详情
 * 
 */
public class DriverDateilActivity extends BaseActivity implements View.OnClickListener, ResultListener {

    private RTPullListView listView;
    private TextView nameView, stateView, rangeView, countView, ageView, addrView, numberView,
            noneView;
    private ImageView avatarView;
    private RatingBar ratingBar;
    private Button callButton;
    private JSONObject driverInfo;
    private PopupWindow popupWindow;
    private JSONObject requestJson;
    private ProgressBar progressBar;
    private CommentAdapter adapter;

    /**
     * Formats with at most two decimals and no trailing zeros, using DecimalFormat's default
     * half-even rounding, e.g. 3.456 gives 3.46 and 2.0 gives 2.
     */
    private String formatDistance(double number) {// 设置小数位数
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(number);
    }

    /**
     * 绑定司机信息
     */
    private void bindDriverInfo() {// 绑定司机信息
        nameView.setText(AppUtil.optString(driverInfo, "driverName"));
        stateView.setText(formatDistance(AppUtil.optInt(driverInfo, "driverStatus")));
        rangeView.setText("距离：" + formatDistance(AppUtil.optDouble(driverInfo, "distince")) + "公里");
        countView.setText("代驾：" + AppUtil.optString(driverInfo, "serviceTimes") + "次");
        ageView.setText("驾龄：" + AppUtil.optString(driverInfo, "driverAge") + "年");
        addrView.setText("籍贯：" + AppUtil.optString(driverInfo, "idaddress"));
        numberView.setText("驾驶证件号：" + AppUtil.optString(driverInfo, "driverLicense"));
        String avatar = AppUtil.optString(driverInfo, "avatar");
        // An avatar ending in this fixed file name gets the bundled default image. Any other value
        // is stored as the view's tag before loadImages is asked to handle the driver_img view
        // under the root view.
        if (avatar.endsWith("1018xxf0001234.jpg")) {
            avatarView.setImageResource(R.drawable.driver_default);
        } else {
            avatarView.setTag(avatar);
        }
        ImageLoader.getInstance(this).loadImages(avatarView.getRootView(), new int[] {R.id.driver_img });
        ratingBar.setRating(AppUtil.optInt(driverInfo, "driverStar"));
        // Any status other than 0 disables and greys the button; only status 0 registers the
        // listener that opens the call popup.
        if (AppUtil.optInt(driverInfo, "driverStatus") != 0) {
            callButton.setEnabled(false);
            callButton.setBackgroundColor(getResources().getColor(R.color.login_gray_bg));
        } else {
            callButton.setOnClickListener(this);
        }
    }

    /**
     * 请求评论
     * 
     */
    final void requestComments() {// 请求评论
        progressBar.setVisibility(View.VISIBLE);
        requestJson = new JSONObject();
        try {
            requestJson.put("driverId", AppUtil.optInt(driverInfo, "driverId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response comes back to onResult, which recognizes it by the service name starting
        // with this URL.
        httpRequest.request(ServiceUrls.driverCommentUrl, requestJson, this);
    }

    /**
     * 请求代驾
     */
    private void requestCall() {// 请求代驾
        requestJson = new JSONObject();
        try {
            requestJson.put("driverId", AppUtil.optInt(driverInfo, "driverId"));
            requestJson.put("userid", getLoginUserId());
            requestJson.put("deviceId", DeviceUtil.getInstallationId(this));
            requestJson.put("longitude", app.longitude);
            requestJson.put("latitude", app.latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The order response also reaches onResult, which on success only handles comment
        // responses; a failed order only shows the server message, if there is one.
        httpRequest.request(ServiceUrls.driverCreateOrderUrl, requestJson, this);
    }

    @Override
    public void onResult(String servceName, ServiceResult result) {// 请求响应结果
        // This runs for every response, so the spinner and the pull-to-refresh state are reset
        // whether the comment or the order request finished.
        progressBar.setVisibility(View.GONE);
        listView.onRefreshComplete();
        if (result.getCode() == 1) {//成功
            if (servceName.startsWith(ServiceUrls.driverCommentUrl)) {// 评论
                JSONObject data = result.getData();
                JSONArray commentList = AppUtil.optJsonArray(data, "commentList");
                // Each successful comment response replaces the adapter, so a refresh shows the
                // new list rather than appending. An empty or absent list shows the none text
                // instead.
                if (commentList != null && commentList.length() > 0) {
                    adapter = new CommentAdapter(this, commentList);
                    listView.setAdapter(adapter);
                } else {
                    noneView = (TextView) findViewById(R.id.noneText);
                    noneView.setVisibility(View.VISIBLE);
                }
            }
        } else { //失败
            if (!StringUtils.isEmpty(result.getMessage())) {
                showToast(result.getMessage());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The number is read before branching because both call choices may need it; the popup
        // buttons route back into this same method by their ids.
        String numberString = AppUtil.optString(driverInfo, "driverMobile");
        if (v.getId() == R.id.call_driver) {//点击立即叫车
            if (!isLoggedIn()) {
                openActivity("UserLogin", UserLogin.class);
            } else {
                final View pView = UiUtil.inflateView(this, R.layout.drivers_popu);
                Button call_driver = (Button) pView.findViewById(R.id.call_driver2);
                call_driver.setText("司机电话：" + numberString);
                Button many_call = (Button) pView.findViewById(R.id.call_many_driver);
                Button calcle = (Button) pView.findViewById(R.id.call_cancle);
                call_driver.setOnClickListener(this);
                many_call.setOnClickListener(this);
                calcle.setOnClickListener(this);
                // The popup is focusable (the last constructor argument is true), and every one of
                // its three buttons ends by dismissing it.
                popupWindow = new PopupWindow(pView, LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT, true);
                popupWindow.setAnimationStyle(R.style.AnimationSlide);
                popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                popupWindow.setFocusable(true);
                popupWindow.setTouchable(true);
                popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
            }
        } else if (v.getId() == R.id.call_driver2) {//点击电话
            UiUtil.callWithConfirm(this, numberString, "代驾", "SERVICE");
            requestCall();
            popupWindow.dismiss();
        } else if (v.getId() == R.id.call_many_driver) {//点击多人叫代驾
            // The many-drivers choice passes ServiceUrls.defaultAreaCode as the number to call
            // instead of the driver's mobile.
            UiUtil.callWithConfirm(this, ServiceUrls.defaultAreaCode, "代驾", "SERVICE");
            requestCall();
            popupWindow.dismiss();
        } else if (v.getId() == R.id.call_cancle) {//点击取消
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.drivers_detail);
        String data = getIntent().getExtras().getString("data");
        driverInfo = AppUtil.parseJsonObjectOrEmpty(data);
        addrView = (TextView) findViewById(R.id.driver_Addr);
        ageView = (TextView) findViewById(R.id.driver_age);
        countView = (TextView) findViewById(R.id.driver_count);
        rangeView = (TextView) findViewById(R.id.driver_range);
        nameView = (TextView) findViewById(R.id.driverName);
        stateView = (TextView) findViewById(R.id.driverstate);
        numberView = (TextView) findViewById(R.id.driver_NO);
        avatarView = (ImageView) findViewById(R.id.driver_img);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar_driver);
        callButton = (Button) findViewById(R.id.call_driver);
        listView = (RTPullListView) findViewById(R.id.driver_list);
        progressBar = (ProgressBar) findViewById(R.id.proid);
        listView.setonRefreshListener(new CommentRefreshListener(this));
        // bindDriverInfo must follow the findViewById calls because it writes into these views and
        // reads the parsed driverInfo.
        bindDriverInfo();
        requestComments();
    }

    @Override
    protected void onStart() {
        initTitle("司机详情", false);
        super.onStart();
    }
}
