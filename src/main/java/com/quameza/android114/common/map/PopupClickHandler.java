/*
 * Passes a popup click to the given Handler as a message whose what field is the index of the item
 * last tapped in the owning PopupItemOverlay.
 */
package com.quameza.android114.common.map;

import android.os.Handler;

import com.baidu.mapapi.map.PopupClickListener;

/**
 * 根据点击事件，设置响应结果
 */
class PopupClickHandler implements PopupClickListener {
	final PopupItemOverlay owner;
	private final Handler handler;

	PopupClickHandler(PopupItemOverlay popupItemOverlay, Handler handler) {
		this.owner = popupItemOverlay;
		this.handler = handler;
	}

	// 响应pop的点击事件
	@Override
	public void onClickedPopup(int index) {
		// The index argument is not used; the owner's selectedIndex, set in onTap, becomes the
		// message code.
		handler.obtainMessage(owner.selectedIndex).sendToTarget();
	}
}
