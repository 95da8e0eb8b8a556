/*
 * Click handler for the prepay screen that routes three buttons: order runs the activity's
 * onSubmit and logs any JSON failure, the validity field opens DateWidget built from the
 * activity's checkInDate, and the text link opens WarrantInfoActivity with no parameters.
 */
package com.quameza.android114.ui.picks.hotel;

import android.view.View;

import com.commonsware.date.DateWidget;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import org.json.JSONException;

class PrePayClickListener implements View.OnClickListener {

    final HotelPrePayActivity activity;

    PrePayClickListener(HotelPrePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order:
                try {
                    activity.onSubmit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.termOfValidity:
                activity.openActivity("DateWidget", DateWidget.class, UiUtil.toJsonArray(0, activity.checkInDate));
                break;
            case R.id.tex2_htl:
                activity.openActivity("HotelWarrantInfo2", WarrantInfoActivity.class);
                break;
        }
    }
}
