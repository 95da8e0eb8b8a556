/*
 * Shows the guarantee rules passed in the "data" extra as HTML text under a fixed heading.
 */
package com.quameza.android114.ui.picks.hotel;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONObject;

public class WarrantInfoActivity extends BaseHotelActivity {

    private TextView titleText, contentText;

    private JSONObject warrantData;

    private void initViews() {
        titleText = (TextView) findViewById(R.id.name_htl);
        contentText = (TextView) findViewById(R.id.content);

        titleText.setText("担保信息");
        // The rule text is wrapped in a paragraph, indented with four non-breaking spaces, and
        // followed by the literal 结束. Html.fromHtml then renders it.
        contentText.setText(Html.fromHtml("<p>" + "  &nbsp;&nbsp;&nbsp;&nbsp;"
                + AppUtil.optString(warrantData, "guarantee_rule_display") + "结束</p>"));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.hotel_warrant_role);
        // Must be parsed before initViews, which reads guarantee_rule_display from it.
        warrantData = AppUtil.parseJsonObject(getIntent().getExtras().getString("data"));
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initTitle("担保规定", false);
    }

}
