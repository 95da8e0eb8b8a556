package com.commonsware.date;

import android.widget.TimePicker;

/**
 * Receives the time picked in an h dialog.
 */
public interface i {
	void a(TimePicker timePicker, int hourOfDay, int minute);
}
