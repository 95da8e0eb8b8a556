package com.quameza.android114.ui.gym;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.quameza.android114.common.util.AppUtil;

/**
 * The marker of the place shown on the map; tapping it names the place.
 */
class MarkerOverlay extends ItemizedOverlay<OverlayItem> {
    final GymMap map;

    MarkerOverlay(GymMap map, Drawable marker, MapView mapView) {
        super(marker, mapView);
        this.map = map;
    }

    @Override
    protected boolean onTap(int index) {
        Toast.makeText(map, AppUtil.optString(map.detail, "name"), Toast.LENGTH_SHORT).show();
        return true;
    }
}
