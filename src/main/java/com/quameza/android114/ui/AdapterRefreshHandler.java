/*
 * Redraws the ad gallery on message 0. On message 1 it first marks the key in message.obj as
 * loaded, so the next getView either finds the cached bitmap or starts the load again.
 */
package com.quameza.android114.ui;

import android.os.Handler;
import android.os.Message;

class AdapterRefreshHandler extends Handler {
    final AdPagerAdapter adapter;

    AdapterRefreshHandler(AdPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void handleMessage(Message message) {
        if (message.what == 0) {
            adapter.notifyDataSetChanged();
        } else if (message.what == 1) {
            adapter.loadedImages.put((String) message.obj, true);
            adapter.notifyDataSetChanged();
        }
    }
}
