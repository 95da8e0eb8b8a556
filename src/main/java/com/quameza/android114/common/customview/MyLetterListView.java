/*
 * Draws the letters A to Z in equal bands down the view and maps a finger's Y position to a band.
 * The touched letter is drawn highlighted, and the listener hears of a letter only when the band
 * changes; lifting or cancelling the touch clears the highlight.
 */
package com.quameza.android114.common.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排的A-Z字母索引条，手指按下或滑过某个字母时回调LetterChangeListener
 */
public class MyLetterListView extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z" };

	private LetterChangeListener letterChangeListener;
	private final Paint paint = new Paint();
	private int chosen = -1;

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
		this.letterChangeListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float itemHeight = (float) getHeight() / LETTERS.length;
		paint.setAntiAlias(true);
		// The text fits both the band height and the view width, at 80 percent of the smaller one.
		paint.setTextSize(Math.min(itemHeight * 0.8f, width * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.RED : Color.DKGRAY);
			float x = (width - paint.measureText(LETTERS[i])) / 2;
			// The baseline sits a fifth of a band above the band's bottom; with 20-pixel bands, A
			// is drawn at 16.
			canvas.drawText(LETTERS[i], x, itemHeight * (i + 1) - itemHeight * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
			invalidate();
			return true;
		}
		// Example: height 520 and y 45 give 45 / 520 * 26 = 2.25, so index 2, "C"; positions that
		// give an index outside 0..25 are ignored.
		int index = getHeight() > 0 ? (int) (event.getY() / getHeight() * LETTERS.length) : -1;
		if (index >= 0 && index < LETTERS.length && index != chosen) {
			chosen = index;
			if (letterChangeListener != null) {
				letterChangeListener.onLetterChanged(LETTERS[index]);
			}
			invalidate();
		}
		// Returning true for every event keeps the moves of the gesture coming to this view after
		// the down.
		return true;
	}
}
