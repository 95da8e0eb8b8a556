/*
 * Writes the picked time into the input activity's time view as the padded hour, a colon and the
 * padded minute, each padded by the activity's padTime.
 */
package com.quameza.android114.ui.picks.ordering;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimePickedListener implements TimePickerDialog.OnTimeSetListener {
    final OrderRestaurantInputActivty activity;

    TimePickedListener(OrderRestaurantInputActivty activty) {
        activity = activty;
    }

    public void onTimeSet(TimePicker timepicker, int hour, int minute) {
        activity.timeView.setText((new StringBuilder(
                String.valueOf(activity.padTime(hour)))).append(":")
                .append(activity.padTime(minute)).toString());
    }
}
