// Stands in for the Baidu map SDK's BMapManager: the map engine, ready once initialised and started.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    /** The running engine; null until start() and after stop(). */
    public Object mapHandle;

    private MKGeneralListener listener;
    private boolean initialised;

    public BMapManager(Context context) {
    }

    public boolean init(String key, MKGeneralListener listener) {
        this.listener = listener;
        initialised = true;
        return true;
    }

    public boolean start() {
        if (!initialised) {
            return false;
        }
        if (mapHandle == null) {
            mapHandle = new Object();
        }
        return true;
    }

    public boolean stop() {
        mapHandle = null;
        return true;
    }

    public void destroy() {
        stop();
        initialised = false;
        listener = null;
    }
}
