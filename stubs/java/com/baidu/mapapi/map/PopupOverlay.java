// Stands in for the Baidu map SDK's PopupOverlay: one bitmap shown above a point; a tap on it reaches the PopupClickListener.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {

    private final MapView mapView;
    private final PopupClickListener listener;
    private Bitmap bitmap;
    private GeoPoint point;
    private int yOffset;

    public PopupOverlay(MapView mapView, PopupClickListener listener) {
        this.mapView = mapView;
        this.listener = listener;
    }

    public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
        this.bitmap = bitmap;
        this.point = point;
        this.yOffset = yOffset;
        mapView.popup = this;
        mapView.invalidate();
    }

    public void hidePop() {
        if (mapView.popup == this) {
            mapView.popup = null;
            mapView.invalidate();
        }
    }

    private Rect box(MapView view) {
        if (bitmap == null || point == null) {
            return null;
        }
        Point p = view.toPixels(point);
        int left = p.x - bitmap.getWidth() / 2;
        int bottom = p.y - yOffset;
        return new Rect(left, bottom - bitmap.getHeight(), left + bitmap.getWidth(), bottom);
    }

    boolean hit(MapView view, float x, float y) {
        Rect box = box(view);
        return box != null && box.contains((int) x, (int) y);
    }

    void click() {
        if (listener != null) {
            listener.onClickedPopup(0);
        }
    }

    @Override
    void draw(Canvas canvas, MapView view) {
        Rect box = box(view);
        if (box != null) {
            canvas.drawBitmap(bitmap, box.left, box.top, null);
        }
    }
}
