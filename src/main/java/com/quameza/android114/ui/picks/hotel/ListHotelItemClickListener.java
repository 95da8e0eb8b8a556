/*
 * Handles a tap on a hotel in the search results. It adds the search's startDate and endDate to
 * that hotel's JSON and opens DatailHotelActivity with it, unless hotel_can_booking is "0", in
 * which case it only shows a not-bookable toast.
 */
package com.quameza.android114.ui.picks.hotel;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.quameza.android114.common.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ListHotelItemClickListener implements AdapterView.OnItemClickListener {

    final ListHotelActivity activity;

    ListHotelItemClickListener(ListHotelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position, long id) {
        JSONObject item = (JSONObject) ((Adapter) adapter.getAdapter()).getItem(position);
        // If either date is missing, the error is logged and the tap goes on with the dates put so
        // far.
        try {
            item.put("startDate", activity.hotelListData.getString("startDate"));
            item.put("endDate", activity.hotelListData.getString("endDate"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(AppUtil.optString(item,"hotel_can_booking").equals("0")){
            activity.showToast("对不起，该酒店不可预订！");
        }else{
            activity.openActivity("DatailHotelActivity", DatailHotelActivity.class, item);
        }
    }
}
