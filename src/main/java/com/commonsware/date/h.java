package com.commonsware.date;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * Time picker dialog that hands the picked hour and minute to an i.
 */
public class h extends TimePickerDialog {

	public h(Context context, final i listener, int hourOfDay, int minute,
			boolean is24HourView) {
		super(context, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hour, int min) {
				if (listener != null) {
					listener.a(view, hour, min);
				}
			}
		}, hourOfDay, minute, is24HourView);
	}
}
