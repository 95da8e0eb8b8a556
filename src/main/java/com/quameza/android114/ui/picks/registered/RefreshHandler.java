package com.quameza.android114.ui.picks.registered;

import android.os.Handler;
import android.os.Message;

/**
 * Target of the timer that RegisteredMain starts while no location is cached: once the location
 * listener has a fix, the hot list is loaded again around it (that load stops the timer).
 */
class RefreshHandler extends Handler {

    final RegisteredMain activity;

    RefreshHandler(RegisteredMain activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.arg1 == 1 && activity.refreshing && activity.app.mapListener.latLngText != null) {
            activity.loadHotHospitals();
        }
        super.handleMessage(message);
    }
}
