/*
 * Handles the nearby-search checks for BusinessHallList. While the shared map listener has no
 * location text, a message does nothing and the next tick checks again. Once the text exists,
 * location updates stop, the list's timer is cancelled and set to null, and loadNearbyHalls sends
 * the search.
 */
package com.quameza.android114.ui.businesshall;

import android.os.Handler;
import android.os.Message;

import com.quameza.android114.common.map.MapUtil;

import org.json.JSONException;

class LocationHandler extends Handler {
	final BusinessHallList	list;

	LocationHandler(BusinessHallList list) {
		this.list = list;
	}

	@Override
	public void handleMessage(Message msg) {
		if (list.app.mapListener.latLngText != null) {
			MapUtil.stopLocation(list.app.locationClient);
			if (list.locationTimer != null) {
				list.locationTimer.cancel();
				list.locationTimer = null;
			}
			try {
				list.loadNearbyHalls();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
