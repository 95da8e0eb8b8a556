// Stands in for the Baidu map SDK's ItemizedOverlay: markers drawn with their bottom centre on their points; a tap on one calls onTap(index).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final Drawable defaultMarker;
    private final MapView mapView;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.defaultMarker = defaultMarker;
        this.mapView = mapView;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public void addItem(List<Item> list) {
        items.addAll(list);
    }

    public boolean removeItem(Item item) {
        return items.remove(item);
    }

    public boolean removeAll() {
        items.clear();
        return true;
    }

    public Item getItem(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    /** Called with the index of a tapped item; true when handled. */
    protected boolean onTap(int index) {
        return false;
    }

    /** Called on every tap of the map: hands a hit on an item (topmost first) to onTap(index). */
    public boolean onTap(GeoPoint point, MapView mapView) {
        Point tap = mapView.toPixels(point);
        for (int i = items.size() - 1; i >= 0; i--) {
            Rect box = markerBox(items.get(i), mapView);
            if (box != null && box.contains(tap.x, tap.y)) {
                return onTap(i);
            }
        }
        return false;
    }

    private Drawable markerOf(Item item) {
        return item.getMarker() != null ? item.getMarker() : defaultMarker;
    }

    private Rect markerBox(Item item, MapView mapView) {
        Drawable marker = markerOf(item);
        if (marker == null || item.getPoint() == null) {
            return null;
        }
        Rect bounds = marker.getBounds();
        int w = bounds.width() > 0 ? bounds.width() : Math.max(marker.getIntrinsicWidth(), 1);
        int h = bounds.height() > 0 ? bounds.height() : Math.max(marker.getIntrinsicHeight(), 1);
        Point p = mapView.toPixels(item.getPoint());
        return new Rect(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
    }

    @Override
    void draw(Canvas canvas, MapView mapView) {
        for (Item item : items) {
            Rect box = markerBox(item, mapView);
            if (box != null) {
                Drawable marker = markerOf(item);
                Rect old = new Rect(marker.getBounds());
                marker.setBounds(box);
                marker.draw(canvas);
                marker.setBounds(old);
            }
        }
    }
}
