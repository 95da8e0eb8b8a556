/*
 * On any message, calls updateAutoScroll and then moves the gallery to
 * homeActivity.currentPosition, which AutoScrollTask sets to the selected item id plus one before
 * sending its message.
 */
package com.quameza.android114.ui;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
    final HomeActivity homeActivity;

    AutoScrollHandler(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    public void handleMessage(Message msg) {
        homeActivity.updateAutoScroll();
        homeActivity.adGallery.setSelection(homeActivity.currentPosition);
    }
}
