package com.quameza.android114.ui.picks.hotel;

import android.view.View;

import com.quameza.android114.ui.R;

import org.json.JSONArray;

class ListHotelSearchClickListener implements View.OnClickListener {
    final ListHotelActivity activity;

    ListHotelSearchClickListener(ListHotelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                // An empty array is passed instead of null when no hotel list has loaded yet, so
                // the map screen always gets a list.
                if (activity.hotelList == null) {
                    activity.hotelList = new JSONArray();
                }
                activity.startActivityWithData("HotelSearchAroundMap", HotelMapActivity.class, activity.hotelList);
                break;
            default:
                break;
        }
    }
}
