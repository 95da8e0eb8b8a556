/*
 * Handles the flight list's date buttons: stepping the displayed date one day with
 * AppUtil.shiftDate and requesting flights for it, or opening DateWidget to pick a date.
 */
package com.quameza.android114.ui.picks.flights;

import android.view.View;

import com.commonsware.date.DateWidget;
import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

class FlightsListClickListener implements View.OnClickListener {
	final FlightsListActivity activity;

	FlightsListClickListener(FlightsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String newDate;
		switch (v.getId()) {
		// flighttop shifts with the flag false; a result that AppUtil.isDateBeforeOffset reports
		// as before offset 0 only shows a toast, so neither a request nor selectedDate changes.
		case R.id.flighttop:
			newDate = AppUtil.shiftDate(1, false,
					FlightsListActivity.displayDate, "yyyy-MM-dd");
			if (AppUtil.isDateBeforeOffset(newDate, "yyyy-MM-dd", 0)) {
				activity.showToast("不能选择今天之前的日期", 500);
			} else {
				activity.requestFlights(newDate);
				FlightsListActivity.selectedDate = newDate;
			}
			break;
		// flightnext shifts with the flag true and has no such check, so it always requests and
		// records the new date.
		case R.id.flightnext:
			newDate = AppUtil.shiftDate(1, true, FlightsListActivity.displayDate,
					"yyyy-MM-dd");
			activity.requestFlights(newDate);
			FlightsListActivity.selectedDate = newDate;
			break;
		// DateWidget receives a JSON array built from 0 and the current displayDate.
		case R.id.flightselecttime:
			activity.openActivity("DateWidget", DateWidget.class,
					UiUtil.toJsonArray(0, FlightsListActivity.displayDate));
			break;
		}
	}
}
