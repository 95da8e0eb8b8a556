/*
 * Handles a tapped day. The date is ignored when AppUtil reports it before the minDayOffset limit.
 * When maxDays is positive and the date falls past the window, a toast is shown. Otherwise the
 * date is recorded, saved and the picker closes.
 */
package com.commonsware.date;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.UiUtil;

class DayPickHandler implements DayPickListener {
	final DateWidget widget;

	DayPickHandler(DateWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onDayPicked(DayCell dayCell) {

		if (!AppUtil.isDateBeforeOffset(AppUtil.formatDate(dayCell.getDate().getTime(), "yyyy-MM-dd"), "yyyy-MM-dd", widget.minDayOffset)) {
			if (widget.maxDays > 0 && dayCell.getDate().getTime().after(AppUtil.getDateOffsetFromToday(widget.maxDays + 1))) {
				UiUtil.showToast(widget, "只能选择" + widget.maxDays + "天以内的日期", 500);
			} else {
				widget.selectedDate
						.setTimeInMillis(dayCell.getDate().getTimeInMillis());
				dayCell.setSelected(true);
				widget.fillDays();
				// syncSelection must come before saveSelection, which writes the int fields it
				// copies.
				widget.syncSelection();
				widget.saveSelection();
				widget.finish();
			}
		}
	}
}
