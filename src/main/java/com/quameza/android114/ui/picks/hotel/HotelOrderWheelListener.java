/*
 * When the watched wheel's selection changes, it swaps the lists of the hour wheel (wheelView) and
 * the minute wheel: item 1 gives dayValues and fixedMinuteValues, and any other item gives
 * hourValues and minuteValues. The new adapters are also stored on the activity, because the
 * picker's confirm handler reads the chosen texts from activity.hourAdapter and
 * activity.minuteAdapter.
 */
package com.quameza.android114.ui.picks.hotel;

import com.commonsware.wheel.WheelView;

class HotelOrderWheelListener implements com.commonsware.wheel.OnWheelChangedListener {

    private final WheelView wheelView;
    final HotelOrderActivity activity;
    
	HotelOrderWheelListener(HotelOrderActivity activity, WheelView wheelView) {
        this.activity = activity;
        this.wheelView = wheelView;
    }

	// called when the selected item of the wheel changes
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (newValue == 1) {
            activity.hourAdapter = new StringWheelAdapter(activity, activity.dayValues);
            wheelView.setViewAdapter(activity.hourAdapter);
            activity.minuteAdapter = new StringWheelAdapter(activity, activity.fixedMinuteValues);
            activity.minuteWheel.setViewAdapter(activity.minuteAdapter);
        } else {
            activity.hourAdapter = new StringWheelAdapter(activity, activity.hourValues);
            wheelView.setViewAdapter(activity.hourAdapter);
            activity.minuteAdapter = new StringWheelAdapter(activity, activity.minuteValues);
            activity.minuteWheel.setViewAdapter(activity.minuteAdapter);
        }
	}

}
