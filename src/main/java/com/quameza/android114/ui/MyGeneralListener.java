package com.quameza.android114.ui;

import com.baidu.mapapi.MKGeneralListener;
import com.quameza.android114.common.util.AppUtil;

/**
 * Receives the map engine's network and key-permission events; the map keeps working offline, so
 * they are only logged.
 */
public class MyGeneralListener implements MKGeneralListener {

    public void onGetNetworkState(int error) {
        AppUtil.logVerbose("map network state: " + error);
    }

    public void onGetPermissionState(int error) {
        AppUtil.logVerbose("map key permission state: " + error);
    }
}
