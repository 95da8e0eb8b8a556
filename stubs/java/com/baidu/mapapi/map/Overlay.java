// Stands in for the Baidu map SDK's Overlay: a layer that a MapView draws.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public class Overlay {

    void draw(Canvas canvas, MapView mapView) {
    }
}
