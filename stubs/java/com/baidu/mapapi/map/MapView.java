// Stands in for the Baidu map SDK's MapView: a plain map (no tiles) that keeps centre, zoom and overlays, draws the overlays and hands taps to them.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    private static final int MAX_ZOOM = 19;
    private static final int MIN_ZOOM = 3;

    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    GeoPoint center = new GeoPoint(39945000, 116404000);
    float zoom = 12;
    PopupOverlay popup;
    private boolean traffic;
    private boolean builtInZoomControls;
    private boolean doubleClickZooming;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(0xFFF2EFE9);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF2EFE9);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public float getZoomLevel() {
        return zoom;
    }

    public int getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public int getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public void refresh() {
        invalidate();
    }

    public void setTraffic(boolean traffic) {
        // Kept and saved, but no traffic layer is drawn, unlike Baidu's map.
        this.traffic = traffic;
        invalidate();
    }

    public boolean isTraffic() {
        return traffic;
    }

    public void setBuiltInZoomControls(boolean on) {
        // Only stored and never read; no zoom buttons appear, unlike Baidu's MapView.
        builtInZoomControls = on;
    }

    public void setDoubleClickZooming(boolean on) {
        // Only stored; a double tap does not zoom here, while Baidu's MapView zooms in on it.
        doubleClickZooming = on;
    }

    public void onPause() {
    }

    public void onResume() {
        invalidate();
    }

    public void destroy() {
        overlays.clear();
        popup = null;
    }

    public void onSaveInstanceState(Bundle state) {
        state.putInt("mapview.lat", center.getLatitudeE6());
        state.putInt("mapview.lon", center.getLongitudeE6());
        state.putFloat("mapview.zoom", zoom);
        state.putBoolean("mapview.traffic", traffic);
    }

    public void onRestoreInstanceState(Bundle state) {
        if (state != null && state.containsKey("mapview.zoom")) {
            center = new GeoPoint(state.getInt("mapview.lat"), state.getInt("mapview.lon"));
            zoom = state.getFloat("mapview.zoom");
            traffic = state.getBoolean("mapview.traffic");
            invalidate();
        }
    }

    /** Pixels per degree at the current zoom (256-pixel world at zoom 0). */
    private double scale() {
        // Linear in degrees on both axes, not Mercator as on Baidu's map, so north-south distances
        // on screen differ from the real map's.
        return 256 * Math.pow(2, zoom) / 360.0;
    }

    Point toPixels(GeoPoint p) {
        double s = scale();
        int x = (int) Math.round(getWidth() / 2.0 + (p.getLongitudeE6() - center.getLongitudeE6()) / 1e6 * s);
        int y = (int) Math.round(getHeight() / 2.0 - (p.getLatitudeE6() - center.getLatitudeE6()) / 1e6 * s);
        return new Point(x, y);
    }

    GeoPoint fromPixels(float x, float y) {
        double s = scale();
        return new GeoPoint((int) (center.getLatitudeE6() - (y - getHeight() / 2.0) / s * 1e6),
                (int) (center.getLongitudeE6() + (x - getWidth() / 2.0) / s * 1e6));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this);
        }
        if (popup != null) {
            popup.draw(canvas, this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = event.getX();
            downY = lastY = event.getY();
            dragging = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dragging || Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                dragging = true;
                // The map follows the finger.
                GeoPoint moved = fromPixels(getWidth() / 2f - (event.getX() - lastX), getHeight() / 2f - (event.getY() - lastY));
                center = moved;
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (!dragging) {
                tap(event.getX(), event.getY());
            }
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }

    /** A tap goes to a shown popup if it hits it, otherwise to the overlays, topmost first. */
    private void tap(float x, float y) {
        if (popup != null && popup.hit(this, x, y)) {
            popup.click();
            return;
        }
        GeoPoint point = fromPixels(x, y);
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof ItemizedOverlay && ((ItemizedOverlay<?>) overlay).onTap(point, this)) {
                break;
            }
        }
        invalidate();
    }
}
