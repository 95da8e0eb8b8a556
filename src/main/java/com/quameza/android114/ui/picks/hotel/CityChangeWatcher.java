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
            // ids "1" only if hasHotelCity is set; otherwise nothing is queried.
            if(activity.selectedProvince != null) {
                params.put("provinceId", activity.selectedProvince[0]);
                // Assumes selectedCity is set whenever selectedProvince is.
                params.put("cityId", activity.selectedCity.getString("id"));
                activity.queryDistricts(params);
            } else if(activity.hasHotelCity) {
                params.put("provinceId", "1");
                params.put("cityId", "1");
                activity.queryDistricts(params);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
