package com.quameza.android114.ui.picks.hotel;

import android.os.Handler;

import com.baidu.mapapi.map.PopupClickListener;

/**
 * Turns a click on the map popup into a Handler message.
 */
class MapPopupClickListener implements PopupClickListener {
	final MapItemOverlay owner;
	private final Handler handler;

	MapPopupClickListener(MapItemOverlay owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onClickedPopup(int idx) {
		// The message's what field is the overlay's last tapped index, not idx.
		handler.obtainMessage(this.owner.selectedIndex).sendToTarget();
	}
}
