// Stands in for the Baidu map SDK's MapController: moves and zooms its MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

    private final MapView mapView;
    private boolean clickEnabled = true;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        if (point != null) {
            mapView.center = point;
            mapView.invalidate();
        }
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    /** Clamped to the map's zoom range; returns the zoom in effect. */
    public float setZoom(float zoom) {
        mapView.zoom = Math.max(mapView.getMinZoomLevel(), Math.min(zoom, mapView.getMaxZoomLevel()));
        mapView.invalidate();
        return mapView.zoom;
    }

    public void enableClick(boolean enabled) {
        clickEnabled = enabled;
    }
}
