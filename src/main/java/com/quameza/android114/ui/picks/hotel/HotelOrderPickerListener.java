/*
 * Click handler for the arrival-time popup. Confirm copies the selected date, hour and minute from
 * the three wheels into the activity's liveDateText, leaveDateText and hotelNameText, shows them
 * as "date hour:minute" in preArriveTimeView and closes the popup; cancel only closes it.
 * HotelOrderClickListener later reads those three fields.
 */
package com.quameza.android114.ui.picks.hotel;

import android.view.View;
import android.widget.Button;

import com.commonsware.wheel.WheelView;

class HotelOrderPickerListener implements View.OnClickListener {

    private final Button cancelButton;
    private final Button confirmButton;
    private final WheelView hourWheel;
    
    final HotelOrderActivity activity;
	
	HotelOrderPickerListener(HotelOrderActivity activity, Button confirmButton, WheelView hourWheel, Button cancelButton) {
        this.activity = activity;
        this.confirmButton = confirmButton;
        this.hourWheel = hourWheel;
        this.cancelButton = cancelButton;
    }

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
            activity.liveDateText = activity.startDateAdapter.getItem(activity.startDateWheel.getCurrentItem());
            activity.leaveDateText = activity.hourAdapter.getItem(hourWheel.getCurrentItem());
            activity.hotelNameText = activity.minuteAdapter.getItem(activity.minuteWheel.getCurrentItem());
            activity.preArriveTimeView.setText(activity.liveDateText+" "+activity.leaveDateText+":"+activity.hotelNameText);
            activity.timePopup.dismiss();
        } else if (v == cancelButton) {
            activity.timePopup.dismiss();
        }
	}

}
