package com.quameza.android114.ui.picks.hotel;

import android.view.View;

import com.quameza.android114.common.util.VersionUtil;

class HotelStatsClickListener implements View.OnClickListener {

    final MainHotelActivity activity;

    HotelStatsClickListener(MainHotelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Every click, whatever the view, passes the local hotel version to the module version
        // check.
        VersionUtil.checkModuleVersion(activity.appContext, activity.hotelVersionLocal, "酒店", "HOTEL");
    }
}
