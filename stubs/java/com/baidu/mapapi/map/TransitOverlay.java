// Stands in for the Baidu map SDK's TransitOverlay: draws a transit plan's line with its start and end.
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class TransitOverlay extends Overlay {

    private MKTransitRoutePlan plan;

    public TransitOverlay(Activity activity, MapView mapView) {
    }

    public void setData(MKTransitRoutePlan plan) {
        this.plan = plan;
    }

    public MKTransitRoutePlan getPlan() {
        return plan;
    }

    @Override
    void draw(Canvas canvas, MapView mapView) {
        if (plan != null) {
            drawLine(canvas, mapView, plan.getStart(), plan.getEnd(), 0xFF2BA14B);
        }
    }

    static void drawLine(Canvas canvas, MapView mapView, GeoPoint start, GeoPoint end, int color) {
        if (start == null || end == null) {
            return;
        }
        Point a = mapView.toPixels(start);
        Point b = mapView.toPixels(end);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(6f);
        // Only a straight line from start to end; Baidu's overlay draws the plan's actual lines
        // and stops.
        canvas.drawLine(a.x, a.y, b.x, b.y, paint);
        canvas.drawCircle(a.x, a.y, 8f, paint);
        canvas.drawCircle(b.x, b.y, 8f, paint);
    }
}
