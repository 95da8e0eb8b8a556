/*
 * Opens the map of search results: a click on the search view copies the list's start and end
 * dates into every hotel row, then hands the whole array to HotelMapActivity under the name
 * HotelSearchAroundMap.
 */
package com.quameza.android114.ui.picks.hotel;

import android.view.View;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;

class ListHotelSearchClickListener implements View.OnClickListener {
    final ListHotelActivity activity;

    ListHotelSearchClickListener(ListHotelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                // A null list is replaced by an empty array, so the map screen still opens, with
                // no rows.
                if (activity.hotelListArray == null) {
                    activity.hotelListArray = new JSONArray();
                }
                // Each row takes the search dates, as a list row click adds them: the detail
                // screen that the map opens reads them.
                for (int i = 0; i < activity.hotelListArray.length(); i++) {
                    JSONObject row = activity.hotelListArray.optJSONObject(i);
                    AppUtil.putSafely(row, "startDate", AppUtil.optString(activity.hotelListData, "startDate"));
                    AppUtil.putSafely(row, "endDate", AppUtil.optString(activity.hotelListData, "endDate"));
                }
                activity.openActivity("HotelSearchAroundMap", HotelMapActivity.class, activity.hotelListArray);
                break;
            // Clicks from any other view id do nothing.
            default:
                break;
        }
    }
}
