package com.quameza.android114.ui.picks.hotel;

import android.view.View;

import com.quameza.android114.common.util.UiUtil;

class HotelStatsClickListener implements View.OnClickListener {

    final MainHotelActivity activity;

    HotelStatsClickListener(MainHotelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Every click, whatever the view, offers to dial the hotline number held in
        // hotelVersionLocal.
        UiUtil.callWithConfirm(activity, activity.hotelVersionLocal, "酒店", "HOTEL");
    }
}
