/*
 * Click handler on the booking result screen with two buttons: one opens HotelOrderDetailActivity
 * for the new bookingCd, and the other returns to MainHotelActivity. In both cases
 * activity.activity is finished before the next screen opens.
 */
package com.quameza.android114.ui.picks.hotel;

import android.view.View;

import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

class HotelResultClickListener implements View.OnClickListener {

    final HotelResultActivity activity;

    HotelResultClickListener(HotelResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lookoderStatus:
                JSONObject params = new JSONObject();
                // If the put fails, the detail screen opens with empty params.
                try {
                    params.put("bookingCd", activity.bookingCd);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.activity.finish();
                activity.openActivity("HotelOrderDetailActivity", HotelOrderDetailActivity.class, params);
                break;
            case R.id.backhotelMain:
                activity.activity.finish();
                activity.openActivity("MainHotelActivity", MainHotelActivity.class);
                break;
        }
    }
}
