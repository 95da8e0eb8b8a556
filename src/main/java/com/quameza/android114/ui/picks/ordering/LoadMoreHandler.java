/*
 * Handler that, for a message whose arg1 is 1, asks the map screen for restaurants using the page
 * text shown on screen. idleCount stays below 5 before each request, so at most five such requests
 * are made.
 */
package com.quameza.android114.ui.picks.ordering;

import android.os.Handler;
import android.os.Message;

import com.quameza.android114.common.util.StringUtils;

class LoadMoreHandler extends Handler {
    final SearchAroundMap map;

    LoadMoreHandler(SearchAroundMap map) {
        this.map = map;
    }

    public void handleMessage(Message message) {
        if (message.arg1 == 1 && map.idleCount < 5) {
            String page = map.pageNumber.getText().toString();
            // Blank page text ends handling early, skipping both the request and
            // super.handleMessage.
            if (StringUtils.isEmpty(page)) {
                return;
            }
            map.requestRestaurants(page, 1);
            // Each request counts toward the cap; once idleCount reaches 5, later messages only
            // reach super.handleMessage.
            map.idleCount++;
        }
        super.handleMessage(message);
    }
}
