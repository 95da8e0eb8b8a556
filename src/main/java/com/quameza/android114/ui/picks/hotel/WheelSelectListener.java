/*
 * Wheel click listener, built with a ProvinceActivity, that scrolls the clicked item into the
 * current position with animation, so a tap selects that item.
 */
package com.quameza.android114.ui.picks.hotel;

import com.commonsware.wheel.WheelView;

class WheelSelectListener implements com.commonsware.wheel.OnWheelClickedListener {

    final ProvinceActivity activity;

    WheelSelectListener(ProvinceActivity activity) {
        this.activity = activity;
    }

    // scrolls the wheel to the clicked item
    @Override
    public void onItemClicked(WheelView wheel, int index) {
        wheel.setCurrentItem(index, true);
    }

}
