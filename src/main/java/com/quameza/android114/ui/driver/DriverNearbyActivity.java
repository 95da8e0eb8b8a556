/*
 * Hosts the nearby-driver screen inside a TabGroupActivity. It builds four tabs (map, list, price,
 * order) and hands the RadioGroup's changes to TabCheckedChangeListener. It wires both title
 * buttons to TitleClickListener and clears the application's shared data when destroyed.
 * startTabActivity opens a child activity inside the parent tab group, passing optional JSON as
 * the data extra.
 */
package com.quameza.android114.ui.driver;

import android.content.Intent;
import android.os.Bundle;
import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.quameza.android114.ui.MyApplication;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.TabGroupActivity;

import org.json.JSONObject;

/**
 * 代驾附近页面
 * 
 */
public class DriverNearbyActivity extends Activity {

    TabHost tabHost;
    RadioGroup radioGroup;
    int defaultTabId = R.id.radio1;
    FragmentManager fragmentManager;

    private void initTitle(String title) {
        Button back = (Button) findViewById(R.id.back);
        Button changeMode = (Button) findViewById(R.id.search);
        TextView titleView = (TextView) findViewById(R.id.title);
        changeMode.setVisibility(View.VISIBLE);
        back.setOnClickListener(new TitleClickListener(this));
        changeMode.setOnClickListener(new TitleClickListener(this));
        titleView.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getFragmentManager();
        setContentView(R.layout.driver_nearby);
        initTabs();
        initTitle("代驾");
    }

    @Override
    protected void onDestroy() {
        ((MyApplication) getApplication()).getSharedData().clear();
        super.onDestroy();
    }

    /**
     * A null class is ignored. The parent must be a TabGroupActivity or the cast fails. The extra
     * travels as a JSON string under data, the key the driver screens read.
     */
    void startTabActivity(String tabname, Class<?> activityClass, JSONObject extra) {
        if (activityClass == null) {
            return;
        }
        TabGroupActivity parentActivity = (TabGroupActivity) getParent();
        Intent intent = new Intent(this, activityClass);
        if (extra != null) {
            intent.putExtra("data", extra.toString());
        }
        parentActivity.startChildActivity(tabname, intent);
    }

    private void initTabs() { // 初始化选项卡
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec("map").setIndicator("地图").setContent(R.id.mapfra));
        tabHost.addTab(tabHost.newTabSpec("list").setIndicator("列表").setContent(R.id.listfra));
        tabHost.addTab(tabHost.newTabSpec("price").setIndicator("价格").setContent(R.id.pricefra));
        tabHost.addTab(tabHost.newTabSpec("myorder").setIndicator("订单").setContent(R.id.myorderfra));
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new TabCheckedChangeListener(this));
        // The listener is attached before this call, so a change to radio1 made here is reported
        // to it.
        radioGroup.check(R.id.radio1);
    }

}
