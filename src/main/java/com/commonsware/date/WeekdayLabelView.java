/*
 * Draws one weekday heading in the calendar's label row. setData stores a Calendar weekday
 * constant and flags Saturday and Sunday. onDraw sizes bounds to the view minus a 1-pixel margin
 * on each side, then drawLabel fills that rectangle with a colour chosen by the weekend flag and
 * draws CalendarUtil's name for the day, centred horizontally. Nothing is drawn until setData
 * replaces the initial -1.
 */
package com.commonsware.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import com.quameza.android114.ui.R;

import java.util.Calendar;

public class WeekdayLabelView extends View {
	/**
	 * Static, so each constructor overwrites the shared size from the dimension resource.
	 */
	private static int textSize = 20;
	private Paint paint = new Paint();
	private RectF bounds = new RectF();
	private int day = -1;
	private boolean weekend = false;

	public WeekdayLabelView(Context context, int containerWidth,
			int containerHeight) {
		super(context);
		textSize = getResources().getDimensionPixelSize(R.dimen.lableTextSize);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				containerWidth, containerHeight);

		setLayoutParams(layoutParams);
	}

	private void drawLabel(Canvas canvas) {

		if (day != -1) {
			paint.setColor(CalendarUtil.getNoOffset(weekend));
			canvas.drawRect(bounds, paint);

			paint.setTypeface(null);
			paint.setTextSize(textSize);
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);

			int textHeight = getTextHeight();

			String text = CalendarUtil.getWeekdayName(day);

			int textWidth = (int) paint.measureText(text);
			// Horizontal centring: with bounds 100 wide and text 40 wide, x = left + 50 - 20 =
			// left + 30; the baseline sits the text height plus 2 pixels below the top.
			int inset = ((int) bounds.width()) >> 1;
			canvas.drawText(text,
					(int) bounds.left + inset - (textWidth >> 1),
					bounds.top + textHeight + 2, paint);
		}
	}

	private int getTextHeight() {
		int textHeight = (int) (-paint.ascent() + paint.descent());
		return textHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		bounds.set(0, 0, getWidth(), getHeight());
		bounds.inset(1, 1);
		drawLabel(canvas);
	}

	/**
	 * Only the weekend flag depends on the day; it affects just the rectangle colour, since the
	 * text is always white.
	 */
	public void setData(int day) {
		this.day = day;

		weekend = false;
		if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
			weekend = true;
		}
	}
}
