/*
 * Timer task that sets map state 0 and cancels itself if the map fragment still has no driver list
 * when it fires.
 */
package com.quameza.android114.ui.driver;

import java.util.TimerTask;

class MapTimeoutTask extends TimerTask {
	final MapFragment mapFragment;

	MapTimeoutTask(final MapFragment mapFragment) {
		this.mapFragment = mapFragment;
	}

	@Override
    public void run() {
        if (mapFragment.driverList == null) {
            mapFragment.setMapState(0);
            this.cancel();
        }
    }
}
