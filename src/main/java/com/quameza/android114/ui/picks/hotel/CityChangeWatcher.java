package com.quameza.android114.ui.picks.hotel;

import org.json.JSONException;
import org.json.JSONObject;

class CityChangeWatcher extends HotelTextWatcher {



    final MainHotelActivity activity;

    CityChangeWatcher(MainHotelActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        JSONObject params = new JSONObject();
        try {
            // A chosen province takes priority. Without one, districts are queried with the fixed
            // ids "1" only if GET_CITY is set; otherwise nothing is queried.
            if(activity.province != null) {
                params.put("provinceId", activity.province[0]);
                // Assumes city_ is set whenever province is.
                params.put("cityId", activity.city_.getString("id"));
                activity.searchByDistrict(params);
            } else if(activity.GET_CITY) {
                params.put("provinceId", "1");
                params.put("cityId", "1");
                activity.searchByDistrict(params);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
