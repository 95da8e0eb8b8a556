package com.quameza.android114.ui.driver;

/**
 * Shows a map state on the main thread (posted by MapFragment.setMapState).
 */
class MapStateTask implements Runnable {
    final MapFragment mapFragment;
    private final int state;

    MapStateTask(MapFragment mapFragment, int state) {
        this.mapFragment = mapFragment;
        this.state = state;
    }

    @Override
    public void run() {
        mapFragment.showMapState(state);
    }
}
