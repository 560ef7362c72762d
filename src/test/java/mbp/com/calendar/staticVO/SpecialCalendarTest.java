/*
 * Checks SpecialCalendar's leap-year rule, month lengths and the weekday of each month's first day
 * against java.time for every month of 2023 and 2024, so both a common and a leap February are
 * covered.
 */
package mbp.com.calendar.staticVO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

import org.junit.Test;

public class SpecialCalendarTest {

    @Test
    public void leapYearsMonthLengthsAndWeekdayOfTheFirst() {
        SpecialCalendar sc = new SpecialCalendar();
        assertTrue(sc.isLeapYear(2000));
        assertTrue(sc.isLeapYear(2024));
        assertFalse(sc.isLeapYear(1900));
        assertFalse(sc.isLeapYear(2023));
        // Month 0 is accepted and is expected to give 31 days.
        assertEquals(31, sc.getDaysOfMonth(false, 0));
        for (int year = 2023; year <= 2024; year++) {
            for (int month = 1; month <= 12; month++) {
                LocalDate first = LocalDate.of(year, month, 1);
                assertEquals(first.lengthOfMonth(), sc.getDaysOfMonth(sc.isLeapYear(year), month));
                // getValue() counts Monday as 1 through Sunday as 7, so % 7 turns Sunday into 0
                // and leaves the rest alone; the calendar must number weekdays from Sunday 0.
                assertEquals(first.getDayOfWeek().getValue() % 7, sc.getWeekdayOfMonth(year, month));
            }
        }
    }
}
