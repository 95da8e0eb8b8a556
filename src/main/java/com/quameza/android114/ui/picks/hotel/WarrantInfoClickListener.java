/*
 * Click handler for the guarantee form screen. The order button runs the activity's trySubmit and
 * logs any JSON failure, the validity field opens DateWidget built from checkInData, and the text
 * link opens WarrantInfoActivity with guarantee_rule_display taken from the activity's jsonData.
 * Unlike PrePayClickListener, its rule link passes the rule text.
 */
package com.quameza.android114.ui.picks.hotel;

import android.view.View;

import com.commonsware.date.DateWidget;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

class WarrantInfoClickListener implements View.OnClickListener {

    final HotelWarrantInfoActivity activity;

    WarrantInfoClickListener(HotelWarrantInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order:
                try {
                    activity.trySubmit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.termOfValidity:
                activity.openActivity("DateWidget", DateWidget.class, UiUtil.toJsonArray(0, activity.checkInData));
                break;
            case R.id.tex2_htl:
                JSONObject params = new JSONObject();
                  // If the put fails, the rule screen still opens, without the text.
                  try {
                      params.put("guarantee_rule_display", AppUtil.optString(activity.jsonData,"guarantee_rule_display"));
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }
                  activity.openActivity("HotelWarrantInfo2", WarrantInfoActivity.class,params);
                  break;
                
        }
    }

}
