/*
 * Shows a restaurant's introduction as rich text. Each start sends a detail request carrying the
 * code from the intent's "data" JSON with "isIntro" set to "true", and onResult passes the reply's
 * "intro" HTML through Html.fromHtml, with HtmlImageGetter for its images, into introView.
 */
package com.quameza.android114.ui.picks.ordering;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;

import com.quameza.android114.common.ServiceUrls;
import com.quameza.android114.common.customview.LineTextView;
import com.quameza.android114.common.request.ServiceResult;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

/**
 * <p>
 * 餐厅详情简介
 * </p>
 */
public class RestaurantInfo extends BaseOrderingActivity {
    private final String logTag = "RestaurantInfo";

    private LineTextView introView;

    /* 餐厅简介显示 */
    private void showIntro(JSONObject intro) {
        String content = AppUtil.optString(intro, "intro");
        Spanned introSpanned = Html.fromHtml(content, new HtmlImageGetter(this), null);
        introView.setText(introSpanned);
    }

    @Override
    public void onResult(String serviceKey, ServiceResult result) {
        // Failed replies are ignored, so the view keeps its layout text.
        boolean isSuccess = (result.getCode() == 0);
        if (isSuccess) {
            if (serviceKey.equals(ServiceUrls.getRestaurantDetailKey)) {
                JSONObject json = result.getData();
                showIntro(json);
            }
        }
    }

    @Override
    protected void sendRequest(String title, JSONObject data, int requestCode) {
        apiRequest.request(title, data, this, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.restaurantinfo);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initTitle("", false);
        /* 餐厅简介，Intent传送的餐厅编码 */
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            String jsonString = this.getIntent().getExtras().getString("data");
            JSONObject requestJson = AppUtil.parseJsonObjectOrEmpty(jsonString);
            String resCode = AppUtil.optString(requestJson, "");
            JSONObject data = new JSONObject();
            try {
                data.put("", resCode);
                data.put("isIntro", "true"); // 餐厅简介标志
            } catch (Exception e) {
                AppUtil.logVerbose(logTag + e.toString());
            }
            sendRequest(ServiceUrls.getRestaurantDetailKey, data, 1);
        }
        // Bound on every start, after the request has been sent.
        introView = (LineTextView) findViewById(R.id.resinfo);
    }
}
