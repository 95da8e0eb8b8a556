/*
 * Map marker layer that pops up a bitmap over a tapped marker and remembers which marker it was,
 * so MapPopupClickListener can report that index to a Handler.
 */
package com.quameza.android114.ui.picks.hotel;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

class MapItemOverlay extends ItemizedOverlay{
	private PopupOverlay popup;
	/**
	 * Raw list of popup images, read as Bitmap at the same index as the overlay item it belongs
	 * to.
	 */
	private ArrayList items;

	public void setItems(ArrayList items) {
		this.items = items;
	}
	
	/**
	 * Index of the last tapped marker, shared with MapPopupClickListener.
	 */
	int selectedIndex = 0;

	public MapItemOverlay(Drawable defaultMarker, MapView mapView, ArrayList items,
			Handler handler) {
		super(defaultMarker, mapView);
		this.items = items;
		this.popup = new PopupOverlay(mapView, new MapPopupClickListener(this, handler));
	}

	@Override
	protected boolean onTap(int index) {
		this.selectedIndex = index;
		// The cast requires every element of items to be a Bitmap.
		popup.showPopup((Bitmap) items.get(index), this.getItem(index).getPoint(), 32);
		return true;
	}

	@Override
	public boolean onTap(GeoPoint pt, MapView mMapView) {
		if (popup != null) {
			popup.hidePop();
		}
		super.onTap(pt, mMapView);
		return false;
	}

}
