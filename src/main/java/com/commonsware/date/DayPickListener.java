/*
 * Callback interface that receives the picked DayCell.
 */
package com.commonsware.date;

public interface DayPickListener {
	void onDayPicked(DayCell dayCell);
}
