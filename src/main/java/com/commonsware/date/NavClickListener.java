/*
 * Routes header clicks: prevButton moves the calendar back one month and nextButton forward one,
 * while clicks on any other view do nothing.
 */
package com.commonsware.date;

import android.view.View;

class NavClickListener implements View.OnClickListener {
	final DateWidget widget;

	NavClickListener(DateWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onClick(View v) {

		if(v == widget.prevButton) {
			widget.previousMonth();
		}
		else if(v == widget.nextButton) {
			widget.nextMonth();
		}
	}
}
