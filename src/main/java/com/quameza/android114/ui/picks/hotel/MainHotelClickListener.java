/*
 * Forwards each click's view id to MainHotelActivity.handleClick, so one instance can serve many
 * views and all branching lives there.
 */
package com.quameza.android114.ui.picks.hotel;

import android.view.View;

/**
 * @desc: 酒店主页面点击事件
 *
 */
class MainHotelClickListener implements View.OnClickListener {

    final MainHotelActivity activity;

    MainHotelClickListener(MainHotelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.handleClick(view.getId());
    }
}
