/*
 * Click handler on the order detail screen that sends the cancel-order request with the activity's
 * orderParams and request code 1, whatever view it is attached to.
 */
package com.quameza.android114.ui.picks.hotel;

import android.view.View;

import com.quameza.android114.common.ServiceUrls;

class OrderDetailClickListener implements View.OnClickListener {

    final HotelOrderDetailActivity activity;

    OrderDetailClickListener(HotelOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendRequest(ServiceUrls.hotelCancelOrderUrl, activity.orderParams, 1);
    }
}
