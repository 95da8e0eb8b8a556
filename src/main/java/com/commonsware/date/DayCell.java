/*
 * Draws one day of a calendar grid and reports taps on it. setDayState stores the cell's date and
 * flags, and onDraw reads them to choose a selected fill, a today frame and the text colour; the
 * selected state itself is the View's own, set from outside. A click hands the whole cell to the
 * listener given by setItemClick, which can read the date through getDate.
 */
package com.commonsware.date;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import com.quameza.android114.ui.R;

import java.util.Calendar;

/**
 * One day of the calendar grid. Days outside the shown month are drawn dimmed, today is framed,
 * the selected day is filled. A tap reports the cell to its DayPickListener.
 */
public class DayCell extends View implements View.OnClickListener {
	private static final int SELECTED_COLOR = 0xFFFF8C00;
	private static final int TODAY_COLOR = 0xFF3A8FD9;

	private final Calendar date = Calendar.getInstance();
	private final Paint paint = new Paint();
	private final RectF bounds = new RectF();
	private final int textSize;
	private DayPickListener itemClick;
	private int day;
	private boolean today = false;
	private boolean weekend = false;
	private boolean inShownMonth = true;

	public DayCell(DateWidget widget, int width, int height) {
		super(widget);
		// The text size is read once per cell from a dimension resource, already in pixels.
		textSize = getResources().getDimensionPixelSize(R.dimen.lableTextSize);
		setLayoutParams(new LinearLayout.LayoutParams(width, height));
		setFocusable(true);
		setOnClickListener(this);
	}

	public void setItemClick(DayPickListener itemClick) {
		this.itemClick = itemClick;
	}

	/**
	 * month and shownMonth are Calendar months (0-11); weekday is a Calendar DAY_OF_WEEK.
	 */
	public void setDayState(int year, int month, int day, boolean today,
			boolean weekend, int shownMonth, int weekday) {
		// clear() zeroes every field, the time of day included, so two cells for the same date
		// hold equal Calendars whatever the time was before.
		date.clear();
		date.set(year, month, day);
		this.day = day;
		this.today = today;
		this.weekend = weekend;
		this.inShownMonth = month == shownMonth;
	}

	public Calendar getDate() {
		// Returns the cell's own Calendar rather than a copy, so a caller that changes it changes
		// the cell's date.
		return date;
	}

	@Override
	public void onClick(View v) {
		if (itemClick != null) {
			itemClick.onDayPicked(this);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		bounds.set(0, 0, getWidth(), getHeight());
		// The one-pixel inset keeps the two-pixel frame stroke, which is centred on the edge,
		// inside the view.
		bounds.inset(1, 1);
		paint.setAntiAlias(true);
		// Selection wins over today: a selected cell that is also today gets the fill and not the
		// frame.
		if (isSelected()) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(SELECTED_COLOR);
			canvas.drawRect(bounds, paint);
		} else if (today) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			paint.setColor(TODAY_COLOR);
			canvas.drawRect(bounds, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize);
		paint.setColor(isSelected() ? Color.WHITE
				: CalendarUtil.getDayTextColor(inShownMonth, weekend, day));
		if (!inShownMonth) {
			// The alpha is set after setColor because setColor replaces the alpha too; 96 of 255
			// dims days outside the shown month.
			paint.setAlpha(96);
		}
		String text = String.valueOf(day);
		float x = bounds.centerX() - paint.measureText(text) / 2;
		// ascent is negative, so this puts the middle of the text on the centre: with ascent -20
		// and descent 5, y is centerY + 7.5.
		float y = bounds.centerY() - (paint.ascent() + paint.descent()) / 2;
		canvas.drawText(text, x, y, paint);
	}
}
