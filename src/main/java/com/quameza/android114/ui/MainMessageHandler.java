/*
 * Stops location updates and the poll timer when a message with arg1 equal to 1 arrives while both
 * the map handle and the map instance exist. Any other message gets only the base handler's
 * handling.
 */
package com.quameza.android114.ui;

import android.os.Handler;
import android.os.Message;

import com.quameza.android114.common.map.MapUtil;

class MainMessageHandler extends Handler {
    final MainActivity mainActivity;

    MainMessageHandler(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Once the map is available, stop locating and polling
        if (msg.arg1 == 1 && mainActivity.application.mapManager.mapHandle != null && mainActivity.application.mapInstance != null) {
            MapUtil.stopLocation(mainActivity.application.locationClient);
            mainActivity.pollTimer.cancel();
            mainActivity.pollTimer = null;
        }
    }
}
