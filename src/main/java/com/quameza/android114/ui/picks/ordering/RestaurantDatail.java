/*
 * Shows one restaurant's details and routes the user to phone booking, online booking, the
 * introduction screen or a map. onCreate inflates rootView and asks for the data version of
 * "phoneRestaurant"; each onStart binds views, loadRestaurant builds requestJson from the intent's
 * "od_id", and the detail request's reply reaches showDetail through onResult. The intent JSON
 * (restaurantJson) supplies the marks and the map payload, while the detail reply supplies the
 * name, code tag, price, discount, address, dishes and image. Online booking opens
 * OrderRestaurantInputActivty with the name and code kept on nameView.
 */
package com.quameza.android114.ui.picks.ordering;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quameza.android114.common.ImageLoader;
import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.database.StaticDataDao;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.request.ResultListener;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.TabGroupActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 餐厅详情相关
 * </p>
 */
public class RestaurantDatail extends BaseOrderingActivity implements View.OnClickListener, ResultListener {
    private final String logTag = "RestaurantDatail";

    private TextView nameView, cookStyleView, discountView, avgView;
    private TextView tasteView, envView, servView;
    private TextView addressView, recommendView;
    private LinearLayout recommendRow, introRow, mapRow;
    private LinearLayout recommendPanel;

    private Button phoneButton, onlineButton;
    private ImageView headImage;

    /**
     * Body of the detail request, rebuilt by loadRestaurant on each start.
     */
    JSONObject requestJson;
    private View rootView;
    /**
     * The intent's "data" JSON as received; used for the marks and handed whole to the map screen.
     */
    private JSONObject restaurantJson;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so each return to this screen binds the views again and requests
        // the details again.
        initViews();
    }

    /* 初始化页面 */
    private void initViews() {
        /* 显示标题栏 */
        showSearchBar("", false);
        /* 相关变量 */
        nameView = (TextView) this.findViewById(R.id.od_name);
        avgView = (TextView) this.findViewById(R.id.od_avg);
        cookStyleView = (TextView) this.findViewById(R.id.cookStyle);
        discountView = (TextView) this.findViewById(R.id.od_rebate);
        tasteView = (TextView) this.findViewById(R.id.od_taste);
        envView = (TextView) this.findViewById(R.id.od_evn_mark);
        servView = (TextView) this.findViewById(R.id.od_serv_mark);
        addressView = (TextView) this.findViewById(R.id.od_addr);
        recommendView = (TextView) this.findViewById(R.id.od_rcmddetail);

        headImage = (ImageView) this.findViewById(R.id.od_img);
        recommendPanel = (LinearLayout) this.findViewById(R.id.lyt_rcmddetail);
        recommendRow = (LinearLayout) this.findViewById(R.id.lyt_rcmd);
        introRow = (LinearLayout) this.findViewById(R.id.lyt_introduce);
        mapRow = (LinearLayout) this.findViewById(R.id.lyt_map);
        recommendRow.setOnClickListener(this);
        introRow.setOnClickListener(this);
        mapRow.setOnClickListener(this);

        phoneButton = (Button) this.findViewById(R.id.od_by_phone);
        onlineButton = (Button) this.findViewById(R.id.od_by_online);
        phoneButton.setOnClickListener(this);
        onlineButton.setOnClickListener(this);

        // When a shared "city" is set and differs from getCityName, both booking buttons are
        // greyed and made unclickable; this comes after setOnClickListener, which would otherwise
        // make them clickable again.
        Object city = app.getSharedData().get("city");
        if (null != city) {
            if (!city.equals(getCityName())) {
                phoneButton.setClickable(false);
                onlineButton.setClickable(false);
                phoneButton.setBackgroundColor(getResources().getColor(R.color.lineGray));
                onlineButton.setBackgroundColor(getResources().getColor(R.color.lineGray));
            }
        }
        // loadRestaurant must run first because it fills requestJson for the request below.
        loadRestaurant();
        sendRequest(ServiceUrls.getRestaurantDetailKey, requestJson, 1);
    }

    /* 获取评分 */
    private void showMarks(JSONObject jsonObject) {
        int taste = 0, env = 0, serv = 0;
        taste = StringUtils.parseInt(AppUtil.optString(jsonObject, "tasteMark"));
        env = StringUtils.parseInt(AppUtil.optString(jsonObject, "envMark"));
        serv = StringUtils.parseInt(AppUtil.optString(jsonObject, "servMark"));
        // Marks are divided by 100 with integer division, so 450 shows "4" and 99 shows "0".
        tasteView.setText(new StringBuilder().append(taste / 100).toString());
        envView.setText(new StringBuilder().append(env / 100).toString());
        servView.setText(new StringBuilder().append(serv / 100).toString());
    }

    /* 显示餐厅详情 */
    private void showDetail(JSONObject detail) {
        // A null or empty detail shows a toast and leaves the views unfilled.
        if (null != detail && detail.length() >= 1) {
            String resName = AppUtil.optString(detail, "name");
            String resCode = AppUtil.optString(detail, "");
            nameView.setText(resName);
            nameView.setTag(resCode);
            String avgPrice = new StringBuilder().append(
                    AppUtil.optString(detail, "avgpercost"))
                    .append("").toString();
            avgView.setText(avgPrice);
            String cookStyle = "" + AppUtil.optString(detail, "cookstyle");
            cookStyleView.setText(cookStyle);

            String dcntFrString = AppUtil.optString(detail, "discount");
            // One- and two-character discounts are padded to three ("8" becomes "8.0", "85"
            // becomes "85 ") so the 22dip span always covers three characters.
            if (dcntFrString.length() == 1) {
                dcntFrString = dcntFrString + ".0";
            } else if (dcntFrString.length() == 2) {
                dcntFrString = dcntFrString + " ";
            }

            Spannable discountString = new SpannableString(dcntFrString + "");
            discountString.setSpan(new AbsoluteSizeSpan(UiUtil.dipToPixels
                    (this, 22.0F)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The 14dip span on the seventh character applies only when the text is long enough to
            // have one.
            if (discountString.length() >= 7) {
                discountString.setSpan(new AbsoluteSizeSpan(UiUtil.dipToPixels
                        (this, 14.0F)), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            discountView.setText(discountString);
            addressView.setText(AppUtil.optString(detail, "address"));

            String recommendCook = AppUtil.optString(detail, "recommendCook");
            if (StringUtils.isEmpty(recommendCook)) {
                recommendCook = "本餐厅暂无推荐菜";
            }
            recommendView.setText(recommendCook);
            // The image address is stored in the view's tag, and ImageLoader loads it for
            // R.id.od_img from the window's decor view.
            headImage.setTag(AppUtil.optString(detail, "headImages"));
            ImageLoader.getInstance(activity).loadImages(getWindow().getDecorView(), new int[]{R.id.od_img});
            // Marks come from the intent JSON, not from the detail reply.
            showMarks(restaurantJson);
        } else {
            showToast("", 100);
        }
    }

    /**
     * Request body for the data-version call in onCreate: the given code under "code" plus a
     * boolean flag.
     */
    private JSONObject buildCodeJson(String code) {
        JSONObject jsonObject = new JSONObject();
        AppUtil.putSafely(jsonObject, "code", code);
        AppUtil.putSafely(jsonObject, "", true);
        return jsonObject;
    }

    /* 参数传递  餐厅编码  餐厅简介标志 */
    final void loadRestaurant() {
        // Recreated on each call; if reading the intent fails, the request goes out with whatever
        // keys were already put.
        requestJson = new JSONObject();
        try {
            Intent intent = this.getIntent();
            String restaurantString = intent.getExtras().getString("data");
            restaurantJson = AppUtil.parseJsonObjectOrEmpty(restaurantString);
            String resCode = AppUtil.optString(restaurantJson, "od_id");
            requestJson.put("", resCode);
            requestJson.put("isIntro", "");    // 餐厅简介标志
        } catch (Exception e) {
            AppUtil.logVerbose(logTag + e.toString());
        }
    }

    /* 制作上行报文  餐厅编码和名称 */
    private JSONObject buildNameJson() {
        // Read by OrderRestaurantInputActivty.fillUserInfo, which shows "name" and keeps the code
        // as its own tag.
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("", nameView.getTag());
            requestData.put("name", nameView.getText().toString());
        } catch (JSONException e) {
            AppUtil.logVerbose(logTag + e.toString());
        }
        return requestData;
    }

    @Override
    public void onResult(String serviceKey, ServiceResult result) {
        // Code 0 carries the detail reply; code 1 with getDataVersionPath stores that reply's
        // "version" value in phoneNumber for the phone button.
        boolean isSuccess = result.getCode() == 0;
        if (isSuccess) {
            if (serviceKey.equals(ServiceUrls.getRestaurantDetailKey)) {
                showDetail(result.getData());
            }
        } else if (result.getCode() == 1) {
            if (serviceKey.equals(ServiceUrls.getDataVersionPath)) {
                JSONObject resultJson = result.getData();
                phoneNumber = AppUtil.optString(resultJson, "version");
            }
        }
    }

    @Override
    protected void sendRequest(String title, JSONObject data, int requestCode) {
        apiRequest.request(title, data, this, requestCode);
    }

    @Override
    protected void focusParent() {
        super.focusParent();
        // Moves focus to the root layout after the base class handles the parent.
        rootView.setFocusable(true);
        rootView.requestFocusFromTouch();
    }

    /**
     * Phone number for the phone button; set from the data-version reply, or on the first tap from
     * StaticDataDao.
     */
    String phoneNumber;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_rcmd:
                // Tapping the dishes row shows or hides the dishes panel.
                if (recommendPanel.getVisibility() == View.GONE) {
                    recommendPanel.setVisibility(View.VISIBLE);
                } else {
                    recommendPanel.setVisibility(View.GONE);
                }
                break;
            case R.id.lyt_map: {
                // The map opens as a child inside the parent TabGroupActivity, with the intent
                // JSON as its "data".
                TabGroupActivity parent = (TabGroupActivity) getParent();
                Intent intent = new Intent(this, BDMapActivity.class);
                JSONObject requestData = restaurantJson;
                intent.putExtra("data", requestData.toString());
                parent.startChildActivity("toSearchAroundMap_Restaurant", intent);
                break;
            }
            case R.id.lyt_introduce:
                // The introduction opens only once a restaurant code has been set on nameView by
                // showDetail.
                if (!StringUtils.isEmpty((String) nameView.getTag())) {
                    JSONObject json = new JSONObject();
                    try {
                        String codeString = nameView.getTag().toString();
                        json.put("", codeString);
                    } catch (Exception e) {
                        AppUtil.logVerbose(logTag + e.toString());
                    }
                    openActivity("RestaurantInfo", RestaurantInfo.class, json);
                }
                break;
            case R.id.od_by_phone:
                // Falls back to the second value StaticDataDao returns for "phoneRestaurant" when
                // no number was received.
                if (StringUtils.isEmpty(phoneNumber)) {
                    phoneNumber = StaticDataDao.getInstance(activity).getTypeAndVersion("phoneRestaurant")[1];
                    if (StringUtils.isEmpty(phoneNumber)) {
                        phoneNumber = "";
                    }
                }
                UiUtil.callWithConfirm(activity, phoneNumber, "", "SERVICE");
                break;
            case R.id.od_by_online:
                // Users who are not logged in go to login first; OrderRestaurantInputActivty needs
                // a stored profile.
                if (!isLoggedIn()) {
                    toLogin();
                } else {
                    if (StringUtils.isAnyEmpty(new String[]{})) {
                        UiUtil.showConfirmDialog(
                                getParent(), 0,
                                "",
                                new ConfirmClickListener(this), UiUtil.createDismissListener());
                    } else {
                        openActivity("OrderRestaurantInputActivty", OrderRestaurantInputActivty.class, buildNameJson());
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
        rootView = getLayoutInflater().inflate(R.layout.restaurantdatail, null);
        setContentView(rootView);

        JSONObject jsonObject = buildCodeJson("phoneRestaurant");
        httpRequest.request(ServiceUrls.getDataVersionPath, jsonObject, this);
    }
}
