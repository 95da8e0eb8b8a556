/*
 * Builds a month calendar picker entirely in code. onCreate reads a JSON array from the intent's
 * "data" extra for the mode, the initial date and the allowed range, then builds a header and a
 * six-by-seven grid of DayCells. displayCalendar holds the first cell's date, which is the week
 * start on or before the month's first day, and fillDays walks gridCalendar forward one day per
 * cell. Navigation steps month and year and refills the grid. A valid day tap, through
 * DayPickHandler, stores the date in default SharedPreferences under check_in or check_out and
 * finishes.
 */
package com.commonsware.date;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.quameza.android114.common.util.AppUtil;
import com.quameza.android114.common.util.StringUtils;
import com.quameza.android114.common.util.UiUtil;
import com.quameza.android114.ui.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;

/**
 * Activity that shows a month calendar and stores the picked date as the
 * check-in or check-out date.
 */
public class DateWidget extends Activity {

	/**
	 * Int copies of selectedDate's fields, refreshed by syncSelection and written out by
	 * saveSelection; updateHeader also overwrites selectedYear.
	 */
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;
	/**
	 * From element 0 of the intent array: 0 saves under check_in, 1 under check_out, and any other
	 * value saves nothing.
	 */
	private int mode;
	/**
	 * Replaced in onCreate by a seventh of the screen width minus 3 before any cell is built;
	 * being static, it is shared by every instance.
	 */
	private static int cellWidth = 35;
	private static int cellHeight = 24;

	/**
	 * Computed once at class load from the initial cellWidth (35 × 7 = 245), so the resize in
	 * onCreate does not change it.
	 */
	private static final int gridWidth = cellWidth * 7;

	/**
	 * Holds the 42 DayCells in row order, filled by createWeekRow; fillDays walks it by index to
	 * assign consecutive dates.
	 */
	private ArrayList cells = new ArrayList();
	/**
	 * After resetToWeekStart, holds the date of the grid's first cell, which may lie in the
	 * previous month.
	 */
	private Calendar displayCalendar = Calendar.getInstance();
	private Calendar today = Calendar.getInstance();
	/**
	 * Scratch calendar that fillDays advances one day per cell, so displayCalendar stays at the
	 * grid start.
	 */
	private Calendar gridCalendar = Calendar.getInstance();

	// Selected date
	Calendar selectedDate = Calendar.getInstance();

	// Layout
	LinearLayout weekRows = null;

	private int firstDayOfWeek = Calendar.SUNDAY;
	ImageButton prevButton;
	ImageButton nextButton;
	Button monthTitle = null;

	private TextView yearText;
	private TextView monthText;

	// Current month/year
	private int month = 0;
	/**
	 * Displayed month (0-11) and year, set by resetToWeekStart and stepped by previousMonth and
	 * nextMonth.
	 */
	private int year = 0;

	/**
	 * Taken from intent elements 2 and 3 only when the array has at least four entries;
	 * DayPickHandler reads them, and a maxDays of 0 turns off the upper limit.
	 */
	int minDayOffset = 0;
	int maxDays = 0;

	private Button createButton(String text, int width, int height) {
		Button b = new Button(this);
		b.setText(text);
		LayoutParams layoutParams = new LayoutParams(width, height);
		b.setLayoutParams(layoutParams);

		return b;
	}

	private LinearLayout createRow(int orientation) {
		LinearLayout row = new LinearLayout(this);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		row.setLayoutParams(layoutParams);
		row.setOrientation(orientation);

		return row;
	}

	/**
	 * Only the previous button is toggled. It is hidden when the displayed month is the current
	 * month or earlier: with today in month 5, a displayed month of 5 or 4 hides it and 6 shows
	 * it. Both month values are 0-based.
	 */
	private void updateNavButtons() {
		if (year < today.get(Calendar.YEAR))
			prevButton.setVisibility(View.INVISIBLE);
		else if (year == today.get(Calendar.YEAR)) {
			if (today.get(Calendar.MONTH) >= month)
				prevButton.setVisibility(View.INVISIBLE);
			else
				prevButton.setVisibility(View.VISIBLE);
		} else if (year > today.get(Calendar.YEAR)) {
			prevButton.setVisibility(View.VISIBLE);
		}
	}

	private void updateTitle(int month, int year) {

		yearText.setText(year + "年");
		monthText.setText(padTwoDigits(month + 1) + "月");
	}

	private void buildHeader(LinearLayout container) {

		container.setGravity(Gravity.CENTER);

		LinearLayout row = createRow(LinearLayout.HORIZONTAL);

		// Month title
		monthTitle = createButton("", gridWidth - (160), LayoutParams.WRAP_CONTENT);
		// Both texts share one weighted params object, so they split the row's spare width
		// equally; the year is right-aligned and the month left-aligned, so they meet in the
		// middle.
		LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		yearText = new TextView(this);
		yearText.setLayoutParams(titleParams);
		yearText.setTextSize(18);
		yearText.setTextColor(Color.WHITE);

		yearText.setText(selectedYear + "年");
		yearText.setGravity(Gravity.RIGHT);

		monthText = new TextView(this);
		monthText.setLayoutParams(titleParams);
		monthText.setGravity(Gravity.LEFT);
		monthText.setTextSize(18);
		monthText.setPadding(0, 0, 20, 0);
		monthText.setTextColor(Color.WHITE);
		monthText.setText(padTwoDigits(selectedMonth + 1) + "月");

		LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		prevButton = new ImageButton(this);
		prevButton.setLayoutParams(btnParams);
		prevButton.setPadding(10, 0, 3, 0);
		prevButton.setBackgroundDrawable(new ColorDrawable(0));
		prevButton.setImageResource(R.drawable.prev_month);

		nextButton = new ImageButton(this);
		nextButton.setLayoutParams(btnParams);
		nextButton.setBackgroundDrawable(new ColorDrawable(0));
		nextButton.setImageResource(R.drawable.next_month);
		nextButton.setPadding(3, 0, 10, 0);

		// Listeners
		View.OnClickListener l = new NavClickListener(this);
		// All three views get the same listener, which compares the clicked view against
		// prevButton and nextButton.
		yearText.setOnClickListener(l);
		prevButton.setOnClickListener(l);
		nextButton.setOnClickListener(l);

		row.setGravity(Gravity.CENTER);
		row.addView(prevButton);
		row.addView(yearText);
		row.addView(monthText);
		row.addView(nextButton);
		container.addView(row);

		View weekdayRow = createWeekdayRow();
		container.addView(weekdayRow);
	}

	/**
	 * Returns a vertical root with a header box (75dp tall, with margins) above a white block of
	 * six week rows. Cells are created here, so cellWidth must already be set.
	 */
	private View buildLayout() {
		LinearLayout v = createRow(LinearLayout.VERTICAL);
		v.setPadding(0, 0, 0, 8);
		v.setBackgroundResource(R.drawable.pact_fill_bg);

		LinearLayout header = createRow(LinearLayout.VERTICAL);
		header.setBackgroundResource(R.drawable.date_header);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				UiUtil.dipToPx(this, 75));

		params.topMargin = 20;
		params.leftMargin = 10;
		params.rightMargin = 10;

		header.setLayoutParams(params);
		header.setPadding(1, 0, 1, 0);

		weekRows = createRow(LinearLayout.VERTICAL);

		// createRow has already set LinearLayout params, so this cast holds and the margins are
		// edited in place.
		LayoutParams weekRowsLayoutParams = (LayoutParams) weekRows.getLayoutParams();

		weekRowsLayoutParams.leftMargin = 10;
		weekRowsLayoutParams.rightMargin = 10;

		weekRows.setPadding(1, 0, 1, 0);
		weekRows.setBackgroundColor(Color.WHITE);

		buildHeader(header);

		fillWeekRows(weekRows);

		v.addView(header);
		v.addView(weekRows);

		return v;
	}

	/**
	 * Left-pads single digits with zero: 3 becomes "03", while 12 stays "12".
	 */
	private String padTwoDigits(int n) {
		String txt = "" + n;
		if (txt.length() == 1)
			txt = "0" + txt;

		return txt;
	}

	/**
	 * Clears cells first so the list matches the rows added. Six rows are enough for any month,
	 * because a 31-day month that starts on the last column spans six weeks.
	 */
	private void fillWeekRows(LinearLayout weekRows) {
		cells.clear();
		// Six weeks to ensure all days are shown (Max 6 weeks per month)
		for (int i = 0; i < 6; i++) {
			weekRows.addView(createWeekRow());
		}
	}

	private View createWeekRow() {
		LinearLayout row = createRow(LinearLayout.HORIZONTAL);
		for (int i = 0; i < 7; i++) {
			// Cells are square: cellWidth is passed as both width and height.
			DayCell gc = new DayCell(this, cellWidth, cellWidth);
			gc.setItemClick(dayListener);

			cells.add(gc);
			row.addView(gc);
		}
		return row;
	}

	private View createWeekdayRow() {
		LinearLayout row = createRow(LinearLayout.HORIZONTAL);
		for (int i = 0; i < 7; i++) {
			WeekdayLabelView view = new WeekdayLabelView(this, cellWidth,
					cellHeight);
			// With Sunday first, column i gets Calendar weekday i + 1, so column 0 is SUNDAY and
			// column 6 is SATURDAY.
			view.setData(CalendarUtil.getWeekdayIndex(i, firstDayOfWeek));
			row.addView(view);
		}

		return row;
	}

	/**
	 * Refreshes today, then starts at selectedDate's month, or at the current month when
	 * selectedDate's time is 0, and moves back to the week start. monthTitle must exist first,
	 * because resetToWeekStart calls updateHeader.
	 */
	private Calendar initCalendar() {
		today.setTimeInMillis(System.currentTimeMillis());
		today.setFirstDayOfWeek(firstDayOfWeek);

		if (selectedDate.getTimeInMillis() == 0) {
			displayCalendar.setTimeInMillis(System.currentTimeMillis());
			displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
		} else {
			displayCalendar.setTimeInMillis(selectedDate.getTimeInMillis());
			displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
		}

		resetToWeekStart();

		return displayCalendar;
	}

	/**
	 * Fades the grid and labels every cell with consecutive dates from displayCalendar, flagging
	 * today, weekends and the selected date. It returns the selected cell, or null when no date is
	 * set or the date lies outside the 42 shown days.
	 */
	final DayCell fillDays() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade);
		weekRows.startAnimation(anim);

		DayCell selected = null;
		// A selectedDate at epoch 0 counts as no selection.
		boolean selectedActive = selectedDate.getTimeInMillis() != 0;

		int selectedYear = selectedDate.get(Calendar.YEAR);
		int selectedMonth = selectedDate.get(Calendar.MONTH);
		int selectedDay = selectedDate.get(Calendar.DAY_OF_MONTH);

		gridCalendar.setTimeInMillis(displayCalendar.getTimeInMillis());

		for (int i = 0; i < cells.size(); i++) {
			int year = gridCalendar.get(Calendar.YEAR);
			int month = gridCalendar.get(Calendar.MONTH);
			int day = gridCalendar.get(Calendar.DAY_OF_MONTH);
			int weekday = gridCalendar.get(Calendar.DAY_OF_WEEK);

			DayCell gc = (DayCell) cells.get(i);

			boolean today = false;
			// Check if this day is today
			if (this.today.get(Calendar.YEAR) == year
					&& this.today.get(Calendar.MONTH) == month
					&& this.today.get(Calendar.DAY_OF_MONTH) == day) {
				today = true;
			}
			// Check if this day is a weekend day
			boolean weekend = false;
			if (weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY) {
				weekend = true;
			}

			// January 1 also gets weekend styling.
			if (month == 0 && day == 1)
				weekend = true;

			// this.month is the displayed month, which differs from the cell's own month for the
			// leading and trailing days.
			gc.setDayState(year, month, day, today, weekend, this.month,
					weekday);

			// Check if we're at the selected date
			boolean isSelectedDate = false;
			if (selectedActive) {
				if (selectedDay == day &&
						selectedMonth == month &&
						selectedYear == year)
					isSelectedDate = true;
			}

			gc.setSelected(isSelectedDate);
			if (isSelectedDate)
				selected = gc;

			gridCalendar.add(Calendar.DAY_OF_MONTH, 1);
			gc.invalidate();
		}
		weekRows.invalidate();

		return selected;
	}

	/**
	 * Records the displayed month and year, moves to day 1, then goes back to the first day of
	 * that week. With Sunday first, a day 1 on Wednesday (DAY_OF_WEEK 4) gives diff 3, so the grid
	 * starts on the Sunday before. With Monday first, a day 1 on Sunday (1) gives -1, which
	 * becomes 6, so the grid starts on the previous Monday.
	 */
	private void resetToWeekStart() {
		month = displayCalendar.get(Calendar.MONTH);
		year = displayCalendar.get(Calendar.YEAR);
		displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
		updateHeader();

		int daysInWeek = 7;
		int diff = 0;
		if (firstDayOfWeek == Calendar.MONDAY) {
			diff = displayCalendar.get(Calendar.DAY_OF_WEEK) - 2;
			if (diff < 0)
				diff = daysInWeek - 1;
		}

		if (firstDayOfWeek == Calendar.SUNDAY) {
			diff = displayCalendar.get(Calendar.DAY_OF_WEEK) - 1;
			if (diff < 0)
				diff = daysInWeek - 1;
		}

		// Adding a negative amount crosses into the previous month or year as needed.
		displayCalendar.add(Calendar.DAY_OF_WEEK, -diff);
	}

	private void updateHeader() {
		String monthName = "" + (gridCalendar.get(Calendar.YEAR))
				+ "/"
				+ (gridCalendar.get(Calendar.MONTH) + 1);
		monthTitle.setText(monthName);

		this.selectedYear = gridCalendar.get(Calendar.YEAR);
	}

	/**
	 * Steps back one month, wrapping month 0 to 11 of the previous year, then refills the grid,
	 * the title and the nav button.
	 */
	final void previousMonth() {
		month--;
		if (month == -1) {
			month = 11;
			year--;
		}
		// Day 1 is set before month and year so that a late day such as 31 cannot roll a shorter
		// target month over into the next one.
		displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
		displayCalendar.set(Calendar.MONTH, month);
		displayCalendar.set(Calendar.YEAR, year);

		refreshCalendar();
		updateTitle(month, year);
		updateNavButtons();
	}

	/**
	 * Forward counterpart of previousMonth: month 11 wraps to 0 of the next year.
	 */
	final void nextMonth() {
		month++;
		if (month == 12) {
			month = 0;
			year++;
		}

		displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
		displayCalendar.set(Calendar.MONTH, month);
		displayCalendar.set(Calendar.YEAR, year);

		refreshCalendar();
		updateTitle(month, year);
		updateNavButtons();
	}

	/**
	 * Recomputes the grid start from displayCalendar's month, then redraws every cell.
	 */
	private void refreshCalendar() {
		resetToWeekStart();
		fillDays();
	}

	/**
	 * Must run after selectedDate changes and before saveSelection, which reads these ints.
	 */
	final void syncSelection() {
		selectedYear = selectedDate.get(Calendar.YEAR);
		selectedMonth = selectedDate.get(Calendar.MONTH);
		selectedDay = selectedDate.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Stores the date as year-MM-dd, so month 0 and day 5 end in "-01-05"; commit writes
	 * synchronously before it returns.
	 */
	final void saveSelection() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

		Editor editor = settings.edit();
		if (mode == 0)
			editor.putString("check_in", selectedYear + "-" + padTwoDigits(selectedMonth + 1) + "-" + padTwoDigits(selectedDay));
		else if (mode == 1)
			editor.putString("check_out", selectedYear + "-" + padTwoDigits(selectedMonth + 1) + "-" + padTwoDigits(selectedDay));

		editor.commit();
	}

	/**
	 * Created during field initialisation, before onCreate, so createWeekRow can attach it to
	 * every cell.
	 */
	private DayPickListener dayListener = new DayPickHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = getResources().getDisplayMetrics();

		// Sized before buildLayout so cells and weekday labels use it; a 720-pixel-wide screen
		// gives 102 - 3 = 99, and a height of 49.
		cellWidth = (dm.widthPixels / 7) - 3;
		cellHeight = cellWidth / 2;

		// The extra holds a JSON array laid out as [mode, date as yyyy-MM-dd, minDayOffset,
		// maxDays, ...]; a missing mode reads as 0 and a missing date as empty.
		String msg = getIntent().getExtras().getString("data");

		JSONArray array = AppUtil.parseJsonArray(msg);
		mode = array.optInt(0, 0);
		String dateStr = array.optString(1, "");
		// An empty date leaves selectedDate at its construction time, the current moment.
		if (!StringUtils.isEmpty(dateStr))
			selectedDate = AppUtil.parseCalendar(dateStr, "yyyy-MM-dd");

		this.firstDayOfWeek = Calendar.SUNDAY;
		selectedYear = selectedDate.get(Calendar.YEAR);
		this.selectedMonth = selectedDate.get(Calendar.MONTH);
		selectedDay = selectedDate.get(Calendar.DAY_OF_MONTH);

		LayoutInflater viewInflator = getLayoutInflater();
		View topBarView = viewInflator.inflate(R.layout.top_bar, null);

		// A five-element array switches the top bar to another background.
		if (array.length() == 5)
			topBarView.setBackgroundResource(R.drawable.r_header_bg);

		if (array.length() >= 4) {
			minDayOffset = array.optInt(2);
			maxDays = array.optInt(3);
		}

		LayoutParams linearParams = new LayoutParams(LayoutParams.FILL_PARENT,
				getResources().getDimensionPixelSize(
						R.dimen.topBarLinearWidth));

		topBarView.setLayoutParams(linearParams);

		Button back = (Button) topBarView.findViewById(R.id.back);

		TextView info = (TextView) topBarView.findViewById(R.id.title);
		info.setText("日期选择");

		back.setOnClickListener(new CloseClickListener(this));
		LinearLayout frameLayout = (LinearLayout) buildLayout();

		frameLayout.addView(topBarView, 0);

		setContentView(frameLayout);

		// Order matters here: initCalendar reaches monthTitle through updateHeader, and fillDays
		// needs weekRows and cells, all of which buildLayout created above.
		displayCalendar = initCalendar();
		updateNavButtons();
		DayCell selected = fillDays();
		syncSelection();

		// Focuses the selected cell only when the initial date appears in the grid.
		if (selected != null) {
			selected.requestFocus();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
