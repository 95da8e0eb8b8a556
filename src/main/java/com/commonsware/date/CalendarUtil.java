package com.commonsware.date;

import java.util.Calendar;

public class CalendarUtil {
	private static final String[] weekdayNames = buildWeekdayNames();

	/**
	 * Maps column i (0-6) to a Calendar DAY_OF_WEEK. With Monday first, column 6 gives 8, which
	 * wraps to SUNDAY. Any other first day gives -1.
	 */
	public static int getWeekdayIndex(int i, int firstDatOfWeek) {
		int weekday = -1;

		// Display week days if Monday is first day
		if (firstDatOfWeek == Calendar.MONDAY) {
			weekday = i + 2;
			if (weekday > Calendar.SATURDAY)
				weekday = Calendar.SUNDAY;
		}

		// Display week days if Sunday is first day
		if (firstDatOfWeek == Calendar.SUNDAY) {
			weekday = i + 1;
		}

		return weekday;
	}

	public static int getNoOffset(boolean weekend) {
		return weekend ? 0x0000 : 0x00000;
	}

	public static int getDayTextColor(boolean enabled, boolean weekend,
			int dayOfMonth) {
		if (weekend || !enabled)
			return 0xFF757575;
		else {
			return dayOfMonth == 7 ? 0xFF554747 : 0xFF554747;
		}
	}

	/**
	 * Get the name of the week day
	 * 
	 * @param dayOfWeek
	 * @return Day of week name
	 */
	public static String getWeekdayName(int dayOfWeek) {
		// Indexed by Calendar constants 1-7; other in-range indexes hold null, and -1 throws.
		return weekdayNames[dayOfWeek];
	}

	private static String[] buildWeekdayNames() {
		// Size 10 so the Calendar constants can be used directly as indexes; index 0 stays null.
		String[] names = new String[10];
		names[Calendar.SUNDAY] = "周日";
		names[Calendar.MONDAY] = "周一";
		names[Calendar.TUESDAY] = "周二";
		names[Calendar.WEDNESDAY] = "周三";
		names[Calendar.THURSDAY] = "周四";
		names[Calendar.FRIDAY] = "周五";
		names[Calendar.SATURDAY] = "周六";

		return names;
	}
}
