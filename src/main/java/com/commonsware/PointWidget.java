package com.commonsware;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A row of round page indicator points; the current point is drawn highlighted.
 * Point size and margins apply to points created by later setPointCount calls.
 */
public class PointWidget extends LinearLayout {
	private static final int NORMAL_COLOR = 0xFFAAAAAA;
	private static final int CURRENT_COLOR = 0xFFFF6600;

	/** The point views, in order. */
	public ArrayList points = new ArrayList();
	private int pointWidth = 10;
	private int pointHeight = 10;
	private int marginLeft, marginTop, marginRight, marginBottom;
	private int current = 0;

	public PointWidget(Context context) {
		super(context);
		init();
	}

	public PointWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Margins around each point, in pixels.
	 */
	public void setPointMargins(int left, int top, int right, int bottom) {
		marginLeft = left;
		marginTop = top;
		marginRight = right;
		marginBottom = bottom;
	}

	/**
	 * Size of each point, in pixels.
	 */
	public void setPointSize(int width, int height) {
		pointWidth = width;
		pointHeight = height;
	}

	public void setPointCount(int count) {
		removeAllViews();
		points.clear();
		for (int i = 0; i < count; i++) {
			View point = new View(getContext());
			LayoutParams params = new LayoutParams(pointWidth, pointHeight);
			params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
			point.setLayoutParams(params);
			points.add(point);
			addView(point);
		}
		current = 0;
		refresh();
	}

	/**
	 * Highlights the point at index; an index outside the points highlights none.
	 */
	public void setPoint(int index) {
		current = index;
		refresh();
	}

	private void refresh() {
		for (int i = 0; i < points.size(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == current ? CURRENT_COLOR : NORMAL_COLOR);
			((View) points.get(i)).setBackgroundDrawable(dot);
		}
	}
}
