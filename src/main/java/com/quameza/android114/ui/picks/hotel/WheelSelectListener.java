package com.quameza.android114.ui.picks.hotel;

import com.commonsware.wheel.WheelView;

class WheelSelectListener implements com.commonsware.wheel.c {

    final ProvinceActivity activity;

    WheelSelectListener(ProvinceActivity activity) {
        this.activity = activity;
    }

    // scrolls the wheel to the clicked item
    @Override
    public void a(WheelView wheel, int index) {
        // The index is passed on as received, with no range check here.
        wheel.a(index, true);
    }

}
