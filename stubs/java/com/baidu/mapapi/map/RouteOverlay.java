// Stands in for the Baidu map SDK's RouteOverlay: draws a route's line with its start and end.
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {

    private MKRoute route;

    public RouteOverlay(Activity activity, MapView mapView) {
    }

    public void setData(MKRoute route) {
        this.route = route;
    }

    public MKRoute getRoute() {
        return route;
    }

    @Override
    void draw(Canvas canvas, MapView mapView) {
        if (route != null) {
            TransitOverlay.drawLine(canvas, mapView, route.getStart(), route.getEnd(), 0xFF3385FF);
        }
    }
}
