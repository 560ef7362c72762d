/*
 * Builds CalendarAdapter for fixed dates, with jumpYear 0, and checks the month arithmetic across
 * years. It also checks where the month's days begin and end, the day numbers of the neighbouring
 * months and how the cells are drawn.
 */
package mbp.com.calendar.adapterPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import mbp.com.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private CalendarAdapter shown(int jumpMonth, int year, int month, int day) {
        return new CalendarAdapter(context, context.getResources(), jumpMonth, 0, year, month, day);
    }

    private TextView cell(CalendarAdapter adapter, int position) {
        return adapter.getView(position, null, null).findViewById(R.id.tvtext);
    }

    @Test
    public void showsTheMonthMovedFromTodayAcrossYears() {
        // Each row holds the jump, year and month, then the expected year and month; 14 months
        // from 2024-11 passes two year ends and reaches 2026-1.
        int[][] cases = {{1, 2024, 12, 2025, 1}, {-1, 2024, 1, 2023, 12}, {14, 2024, 11, 2026, 1}, {-25, 2024, 3, 2022, 2}};
        for (int[] c : cases) {
            CalendarAdapter adapter = shown(c[0], c[1], c[2], 1);
            assertEquals(c[3] + "-" + c[4], adapter.getShowYear() + "-" + adapter.getShowMonth());
        }
    }

    @Test
    public void laysOutTheMonthAndHidesTheDaysAround() {
        // 1 February 2024 is a Thursday, so the month fills cells 4 to 4 + 29 - 1 = 32 and the
        // 10th is cell 13.
        CalendarAdapter february = shown(0, 2024, 2, 10);
        assertEquals(4, february.getStartPositon());
        assertEquals(32, february.getEndPosition());
        assertEquals("31 1 29 1", february.getDateByClickItem(3) + " " + february.getDateByClickItem(4) + " "
                + february.getDateByClickItem(32) + " " + february.getDateByClickItem(33));
        assertFalse(february.isEnabled(3) || february.isEnabled(33));
        assertTrue(february.isEnabled(4) && february.isEnabled(32));
        assertEquals(View.INVISIBLE, cell(february, 3).getVisibility());
        assertEquals(View.VISIBLE, cell(february, 4).getVisibility());
        assertEquals(Color.YELLOW, cell(february, 13).getCurrentTextColor());
        assertEquals(Color.WHITE, cell(february, 14).getCurrentTextColor());
        february.setCurrFocusId(20);
        assertTrue(((ColorDrawable) cell(february, 20).getBackground()).getColor() != Color.TRANSPARENT);

        // March 2023 starts on a Wednesday, in cell 3, so cell 2 shows the 28th of a 28-day
        // February.
        assertEquals("28", shown(1, 2023, 2, 1).getDateByClickItem(2));
        // January 2025 starts on a Wednesday, so cell 2 is 31 December.
        assertEquals("31", shown(0, 2025, 1, 1).getDateByClickItem(2));
        // February 2025 starts on a Saturday, so the last cell is 6 + 28 - 1 = 33.
        assertEquals(33, shown(12, 2024, 2, 1).getEndPosition());
    }
}
