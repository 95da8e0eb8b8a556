package com.quameza.android114.common.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the thread whose looper it was created with and refreshes the adapter when image loads
 * report back.
 */
class ImageLoadHandler extends Handler {
    final HomeBusinessRecAdapter owner;

    ImageLoadHandler(HomeBusinessRecAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            owner.notifyDataSetChanged();
        } else if (message.what == 1) {
            // Code 1 carries the key in obj. Marking it true lets getView refetch if the bitmap is
            // later collected.
            owner.pendingLoads.put((String) message.obj, true);
            owner.notifyDataSetChanged();
        }
    }
}
