/*
 * Popup click listener for RestaurantMapOverlay whose callback ignores the clicked index, so a tap
 * on a shown popup does nothing.
 */
package com.quameza.android114.ui.picks.ordering;

import com.baidu.mapapi.map.PopupClickListener;

class OverlayPopupClickListener implements PopupClickListener {
    final RestaurantMapOverlay overlay;

    OverlayPopupClickListener(RestaurantMapOverlay overlay) {
        this.overlay = overlay;
    }

    public void onClickedPopup(int i) {
    }
}
