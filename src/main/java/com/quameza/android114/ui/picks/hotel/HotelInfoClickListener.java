/*
 * Click handler on the hotel detail screen that opens HotelInfoActivity for the hotel shown,
 * passing its hotel_id and group_hotel_id as hotelId and groupHotelId; clicks from any other view
 * id do nothing.
 */
package com.quameza.android114.ui.picks.hotel;

import android.view.View;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

class HotelInfoClickListener implements View.OnClickListener {

    final DatailHotelActivity activity;

    HotelInfoClickListener(DatailHotelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hotelInfo:
                JSONObject params = new JSONObject();
                // If a put fails, the exception is only logged and the info screen still opens
                // with whatever keys were already set.
                try {
                    params.put("hotelId", AppUtil.optString(activity.hotelData, "hotel_id"));
                    params.put("groupHotelId", AppUtil.optString(activity.hotelData, "group_hotel_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.openActivity("HotelInfoActivity", HotelInfoActivity.class, params);
                break;
        }
    }
}
