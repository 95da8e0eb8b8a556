/*
 * Map marker overlay that shows one bitmap popup above whichever marker is tapped and hides it
 * when the map itself is tapped. A single PopupOverlay is built in the constructor and reused for
 * every marker, so only one popup shows at a time.
 */
package com.quameza.android114.ui.picks.ordering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

class RestaurantMapOverlay extends ItemizedOverlay {
    private Bitmap bitmap;
    Toast toast = null;
    PopupOverlay popup;

    public RestaurantMapOverlay(Drawable drawable, Bitmap bitmap, Context context,
            MapView mapview) {
        super(drawable, mapview);
        this.bitmap = bitmap;
        popup = new PopupOverlay(mapview,
                new OverlayPopupClickListener(RestaurantMapOverlay.this));
    }

    protected boolean onTap(int i) {
        System.out.println("item onTap: " + i);
        // The popup is placed at the tapped item's point, with 32 passed as its offset.
        popup.showPopup(bitmap, getItem(i).getPoint(), 32);
        return true;
    }

    public boolean onTap(GeoPoint geopoint, MapView mapview) {
        if (popup != null)
            popup.hidePop();
        // Returning false after hiding the popup leaves the tap unconsumed for other map handlers.
        super.onTap(geopoint, mapview);
        return false;
    }
}
