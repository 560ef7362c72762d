/*
 * Drives MonthActivity through Robolectric: opening it with the year and month as string extras,
 * paging with buttons and flings, jumping to today, and listing the sales of a tapped day from the
 * sale server. Cell positions are computed from the weekday of the first, so a day's cell is found
 * without searching the grid. Host_Url is pointed at a dead port and then at a second SaleServer
 * holding one sale for the whole year, to reach the failure path and the today-button list.
 */
package mbp.com.calendar.views.calendar;

import static mbp.com.calendar.views.calendar.YearCalendarViewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

import mbp.com.calendar.AppTestBase;
import mbp.com.calendar.R;
import mbp.com.calendar.utils.urlget.UrlVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.SaleServer;

public class MonthActivityTest extends AppTestBase {
    private final LocalDate today = LocalDate.now();
    private final int y = today.getYear();

    static String title(int month) {
        // Three-letter month name for months 1 to 12; month 2, for example, takes substring(3, 6),
        // which is Feb.
        return "JanFebMarAprMayJunJulAugSepOctNovDec".substring(3 * month - 3, 3 * month);
    }

    static int position(LocalDate date) {
        // Grid index when weeks start on Sunday: leading blanks equal the weekday of the first,
        // Sunday being 0, plus the day offset; a month that starts on a Wednesday puts the 1st at
        // 3 and the 10th at 12.
        return date.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + date.getDayOfMonth() - 1;
    }

    private static MonthActivity open(int year, int month) {
        Intent intent = new Intent().putExtra("selectyear", "" + year).putExtra("selectmonth", "" + month);
        return Robolectric.buildActivity(MonthActivity.class, intent).setup().get();
    }

    private static GridView grid(MonthActivity m) {
        // The grid shown is the flipper's first child.
        return (GridView) ((ViewFlipper) m.findViewById(R.id.flipper)).getChildAt(0);
    }

    private static TextView cell(MonthActivity m, int position) {
        // Builds a fresh cell from the adapter instead of reading a laid-out child, so no layout
        // pass is needed.
        return grid(m).getAdapter().getView(position, null, grid(m)).findViewById(R.id.tvtext);
    }

    private static void shows(MonthActivity m, int year, int month) {
        // Checks the year and month title, the bar colour from the month's colour resource, the
        // first and last day cells, and that the cell after the last day is hidden.
        LocalDate last = LocalDate.of(year, month, 1).plusMonths(1).minusDays(1);
        // The colour resource is found by name at runtime; December looks up month12.
        int colour = m.getResources().getIdentifier("month" + month, "color", m.getPackageName());
        assertEquals(year + title(month), text(m, R.id.backtoyearbtn) + text(m, R.id.monthtitleTxt));
        assertEquals(m.getColor(colour), ((ColorDrawable) m.findViewById(R.id.monthtitlebar).getBackground()).getColor());
        assertEquals("1", cell(m, position(last.withDayOfMonth(1))).getText().toString());
        assertEquals("" + last.getDayOfMonth(), cell(m, position(last)).getText().toString());
        assertEquals(View.INVISIBLE, cell(m, position(last) + 1).getVisibility());
    }

    private static void fling(MonthActivity m, float fromX, float toX) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Sends down, move and up 10 ms apart at height 100, with the move halfway; 400 to 100
            // gives x = 400, 250 and 100.
            grid(m).dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], fromX + (toX - fromX) * i / 2, 100, 0));
        }
    }

    @Test
    public void pagesMonthsAcrossYearsAndBackToToday() {
        // December is chosen so that paging right crosses into January of the next year.
        MonthActivity m = open(y, 12);
        assertEquals(View.VISIBLE, grid(m).getVisibility());
        shows(m, y, 12);
        m.findViewById(R.id.monthrightbtn).performClick();
        shows(m, y + 1, 1);
        m.findViewById(R.id.monthleftbtn).performClick();
        m.findViewById(R.id.monthleftbtn).performClick();
        shows(m, y, 11);
        // A right-to-left fling goes forward a month and a left-to-right fling goes back.
        fling(m, 400, 100);
        shows(m, y, 12);
        fling(m, 100, 400);
        shows(m, y, 11);
        m.findViewById(R.id.todaybtn).performClick();
        shows(m, y, today.getMonthValue());
        // Today's cell is drawn in yellow.
        assertEquals(Color.YELLOW, cell(m, position(today)).getCurrentTextColor());
        m.findViewById(R.id.backtoyearbtn).performClick();
        assertTrue(m.isFinishing());
    }

    /**
     * Runs the action, then waits until the list gets a new adapter, because the sales arrive
     * asynchronously; returns the number of rows.
     */
    private static int load(MonthActivity m, Runnable action) throws InterruptedException {
        ListView ads = m.findViewById(R.id.adlist);
        Adapter before = ads.getAdapter();
        action.run();
        waitFor(() -> ads.getAdapter() != before);
        return ads.getCount();
    }

    private static void tap(MonthActivity m, LocalDate day) {
        // Clicks the grid item at the date's computed position, passing no view.
        grid(m).performItemClick(null, position(day), 0);
    }

    private static void opensSale(MonthActivity m, String id, LocalDate day) {
        ((ListView) m.findViewById(R.id.adlist)).performItemClick(null, 0, 0);
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(SaleDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(id + " " + day.getYear() + " " + day.getMonthValue() + " " + day.getDayOfMonth(),
                String.join(" ", i.getStringExtra("saleid"), i.getStringExtra("year"), i.getStringExtra("month"), i.getStringExtra("day")));
    }

    @Test
    public void listsTheSalesOfTheShownDayAndOpensThemWithThatDay() throws Exception {
        // When opened on February of next year the list is expected to hold one sale, sale 6, for
        // the 1st.
        MonthActivity m = open(y + 1, 2);
        ListView ads = m.findViewById(R.id.adlist);
        waitFor(() -> ads.getAdapter() != null);
        assertEquals(1, ads.getCount());
        opensSale(m, "6", LocalDate.of(y + 1, 2, 1));

        m.findViewById(R.id.monthleftbtn).performClick();
        m.findViewById(R.id.monthleftbtn).performClick();
        LocalDate dec30 = LocalDate.of(y, 12, 30);
        // Two left clicks reach December; tapping the 30th lists sale 5 for that day.
        assertEquals(1, load(m, () -> tap(m, dec30)));
        opensSale(m, "5", dec30);

        // Nothing listens on port 1, so loading fails, the list empties and a network toast
        // appears.
        UrlVO.Host_Url = "http://127.0.0.1:1/";
        assertEquals(0, load(m, () -> tap(m, dec30.minusDays(1))));
        assertEquals("网络访问异常 ", ShadowToast.getTextOfLatestToast());

        Path data = Files.createTempFile("sales", ".txt");
        // One line: id, two images, title, then a start of 01-01 and an end of 12-31 with a +0
        // year field, so the today button finds it on any date.
        Files.writeString(data, "9|a.png|b.png|all year|+0-01-01|+0-12-31\n");
        HttpServer allYear = SaleServer.start(0, data.toString());
        // The file is deleted once the server is up, so SaleServer must have loaded it during
        // start.
        Files.delete(data);
        try {
            UrlVO.Host_Url = "http://127.0.0.1:" + allYear.getAddress().getPort() + "/";
            assertEquals(1, load(m, () -> m.findViewById(R.id.todaybtn).performClick()));
            opensSale(m, "9", today);
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            allYear.stop(0);
        }
    }
}
