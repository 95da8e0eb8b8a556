/*
 * Map overlay of driver markers that forwards each item tap to a Handler as a message whose what
 * value is the item index, for the handler to resolve into a driver.
 */
package com.quameza.android114.ui.driver;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

class DriverOverlay extends ItemizedOverlay {
    Handler handler = null;

    public DriverOverlay(Drawable defaultMarker, MapView mapView,
            Handler handler) {
        super(defaultMarker, mapView);
        this.handler = handler;
    }

    @Override
    protected boolean onTap(int i) {
        System.out.println("item onTap: " + i);
        handler.obtainMessage(i).sendToTarget();
        // Returning true marks the item tap as handled.
        return true;
    }

    @Override
    public boolean onTap(GeoPoint pt, MapView mMapView) {
        super.onTap(pt, mMapView);

        return false;
    }

}
