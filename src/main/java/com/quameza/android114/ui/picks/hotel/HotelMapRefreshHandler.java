/*
 * Handler that redraws the hotel map's overlays for every message it receives, whatever its what,
 * on the thread whose looper it was created with.
 */
package com.quameza.android114.ui.picks.hotel;

import android.os.Handler;
import android.os.Message;

class HotelMapRefreshHandler extends Handler {
    final HotelMapActivity activity;

    HotelMapRefreshHandler(HotelMapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.refreshOverlays();
    }
}
