// Stands in for the Baidu map SDK's MyLocationOverlay: a dot, with its accuracy circle, at the last LocationData.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {

    private final MapView mapView;
    private LocationData data;
    private boolean compass;

    public MyLocationOverlay(MapView mapView) {
        this.mapView = mapView;
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    public LocationData getMyLocation() {
        return data;
    }

    /**
     * Only sets a flag that draw never reads; no compass or heading appears, unlike Baidu's
     * overlay.
     */
    public boolean enableCompass() {
        compass = true;
        return true;
    }

    public void disableCompass() {
        compass = false;
    }

    @Override
    void draw(Canvas canvas, MapView mapView) {
        if (data == null || (data.latitude == 0 && data.longitude == 0)) {
            return;
        }
        Point p = mapView.toPixels(new GeoPoint((int) (data.latitude * 1e6), (int) (data.longitude * 1e6)));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x302A7FFF);
        canvas.drawCircle(p.x, p.y, Math.max(12f, data.accuracy / 10f), paint);
        paint.setColor(0xFF2A7FFF);
        canvas.drawCircle(p.x, p.y, 6f, paint);
    }
}
