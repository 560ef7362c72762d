package mbp.com.calendar.staticVO;

import java.util.Calendar;

/**
 * Month arithmetic for the calendar grids.
 */
public class SpecialCalendar {

	public boolean isLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	/**
	 * Days in month 1 to 12; month 0 is the December before, so January can number its leading
	 * cells from it.
	 */
	public int getDaysOfMonth(boolean isLeapyear, int month) {
		switch (month) {
			case 2:
				return isLeapyear ? 29 : 28;
			case 4:
			case 6:
			case 9:
			case 11:
				return 30;
			default:
				return 31;
		}
	}

	/**
	 * Weekday of the 1st of the month, 0 for Sunday to 6 for Saturday.
	 */
	public int getWeekdayOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
