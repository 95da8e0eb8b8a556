/*
 * Handler that treats message.what as an index into the map screen's lastResult array and requests
 * detail info for the restaurant at that index.
 */
package com.quameza.android114.ui.picks.ordering;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class SearchResultHandler extends Handler {
    final SearchAroundMap map;

    SearchResultHandler(SearchAroundMap map) {
        this.map = map;
    }

    public void handleMessage(Message message) {
        // Negative what values are ignored; an index past the end of the array throws
        // JSONException, which is only printed.
        if (message.what >= 0) {
            try {
                JSONObject item = map.lastResult.getJSONObject(message.what);
                // optString yields an empty string for a missing bid or mark instead of failing.
                map.getRestDetailInfo(
                        item.optString("bid", ""),
                        item.optString("tasteMark", ""),
                        item.optString("servMark", ""),
                        item.optString("envMark", ""), item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
