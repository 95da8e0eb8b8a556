package com.quameza.android114.ui.gym;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the tick of the location wait started by GymHome.loadPhones and asks for the first page
 * again, which either searches with the location found meanwhile or waits once more.
 */
class TimerHandler extends Handler {
    final GymHome home;

    TimerHandler(GymHome home) {
        this.home = home;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            home.loadPhones(true, 1, true);
        }
        super.handleMessage(msg);
    }
}
