/*
 * Builds the 42 day labels once, in the constructor, from the shown month's length, the weekday of
 * its 1st and the previous month's length, and finds today's cell. getView then draws each cell:
 * labels outside getStartPositon to getEndPosition are hidden, today's text is yellow, and the
 * cell given to setCurrFocusId gets a light background. setCurrFocusId only stores the position,
 * so the change shows when the grid next calls getView.
 */
package mbp.com.calendar.adapterPackage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import mbp.com.calendar.R;
import mbp.com.calendar.staticVO.SpecialCalendar;

/**
 * Day grid of one month for MonthActivity: 42 cells laid out as YearAllAdapter lays them out. The
 * shown month is today's month moved by jumpMonth, which already holds the years.
 */
public class CalendarAdapter extends BaseAdapter {
	private Context context;
	private int showYear;
	private int showMonth;
	private int dayOfWeek;
	private int daysOfMonth;
	private int todayPosition = -1;
	/**
	 * -1 matches no cell, so no cell is highlighted until setCurrFocusId is called.
	 */
	private int currFocusId = -1;
	private String[] dayNumber = new String[42];

	public CalendarAdapter(Context context, Resources res, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
		this.context = context;
		// Counting months from year 0 lets one division give the year: 2024, month 12, jump 1
		// gives 24300, which is year 2025, month 1.
		int months = year_c * 12 + month_c - 1 + jumpMonth;
		showYear = months / 12;
		showMonth = months % 12 + 1;
		SpecialCalendar sc = new SpecialCalendar();
		boolean isLeapyear = sc.isLeapYear(showYear);
		daysOfMonth = sc.getDaysOfMonth(isLeapyear, showMonth);
		dayOfWeek = sc.getWeekdayOfMonth(showYear, showMonth);
		// For January this asks for month 0, which getDaysOfMonth answers with 31.
		int lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, showMonth - 1);
		for (int i = 0; i < 42; i++) {
			if (i < dayOfWeek) {
				// February 2024 starts at cell 4 after a 31-day January, so cells 0 to 3 read 28
				// to 31.
				dayNumber[i] = String.valueOf(lastDaysOfMonth - dayOfWeek + 1 + i);
			} else if (i < daysOfMonth + dayOfWeek) {
				dayNumber[i] = String.valueOf(i - dayOfWeek + 1);
			} else {
				// For February 2024, cell 33 gives 33 - 29 - 4 + 1 = 1.
				dayNumber[i] = String.valueOf(i - daysOfMonth - dayOfWeek + 1);
			}
		}
		if (showYear == year_c && showMonth == month_c) {
			todayPosition = dayOfWeek + day_c - 1;
		}
	}

	@Override
	public int getCount() {
		return dayNumber.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Cells of the months before and after are hidden, and a tap there picks no day.
	 */
	@Override
	public boolean isEnabled(int position) {
		return position >= getStartPositon() && position <= getEndPosition();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
		}
		TextView tvtext = (TextView) convertView.findViewById(R.id.tvtext);
		// Every property is set on each call, so a recycled view keeps nothing from the cell it
		// showed before.
		tvtext.setText(dayNumber[position]);
		tvtext.setVisibility(isEnabled(position) ? View.VISIBLE : View.INVISIBLE);
		tvtext.setTextColor(position == todayPosition ? Color.YELLOW : Color.WHITE);
		tvtext.setBackgroundColor(position == currFocusId ? 0x66ffffff : Color.TRANSPARENT);
		return convertView;
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	/** The first cell of the shown month. */
	public int getStartPositon() {
		return dayOfWeek;
	}

	/** The last cell of the shown month. */
	public int getEndPosition() {
		return dayOfWeek + daysOfMonth - 1;
	}

	public void setCurrFocusId(int position) {
		currFocusId = position;
	}

	public String getDateByClickItem(int position) {
		return dayNumber[position];
	}
}
