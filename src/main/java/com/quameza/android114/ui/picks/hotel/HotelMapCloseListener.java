/*
 * Click handler that closes the hotel map screen by finishing HotelMapActivity, whatever view it
 * is attached to.
 */
package com.quameza.android114.ui.picks.hotel;

import android.view.View;

class HotelMapCloseListener implements View.OnClickListener {
    final HotelMapActivity activity;

    HotelMapCloseListener(HotelMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
