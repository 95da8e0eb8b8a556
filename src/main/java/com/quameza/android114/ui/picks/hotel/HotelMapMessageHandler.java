/*
 * Handler that turns a hotel-map message into navigation: msg.what is an index into the activity's
 * hotelArray, and that hotel's JSON object is passed to DatailHotelActivity.
 */
package com.quameza.android114.ui.picks.hotel;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class HotelMapMessageHandler extends Handler {
    final HotelMapActivity activity;

    HotelMapMessageHandler(HotelMapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A what of -1 means no hotel was picked, so nothing opens; a what of 2 opens the third
        // entry of hotelArray.
        if (msg.what != -1) {
            int position = msg.what;
            try {
                JSONObject item = activity.hotelArray.getJSONObject(position);
                activity.openActivity("DatailHotelActivity", DatailHotelActivity.class, item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
