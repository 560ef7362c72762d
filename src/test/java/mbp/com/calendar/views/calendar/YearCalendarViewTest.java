/*
 * Checks the year calendar screen: it loads sale days for the current and the next year, marks
 * each day's cell with a background drawable, titles the pager with the selected page's year and
 * opens other screens from its buttons. Each test sets the activity up through loaded, which waits
 * on a condition the caller passes and then drains the main looper before any cell is read. Cells
 * are reached by walking from the pager page to the month view to the month grid, with page 0
 * holding the current year and page 1 the next.
 */
package mbp.com.calendar.views.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import mbp.com.calendar.AppTestBase;
import mbp.com.calendar.R;
import mbp.com.calendar.staticVO.StaticData;
import mbp.com.calendar.utils.urlget.UrlVO;
import mbp.com.calendar.views.individual.IndividualView;
import mbp.com.calendar.views.login.LoginView;
import mbp.com.calendar.views.reminds.RemindListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * All tests here run with a 640dp by 1136dp screen configuration.
 */
@Config(qualifiers = "w640dp-h1136dp")
public class YearCalendarViewTest extends AppTestBase {
    private final LocalDate today = LocalDate.now();
    private final int y = today.getYear();
    /**
     * A sale day in the next year; tests wait until its ISO string appears in
     * StaticData.selectdatalist before they read any cell.
     */
    private final LocalDate february5 = LocalDate.of(y + 1, 2, 5);

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static YearCalendarView loaded(BooleanSupplier done) throws InterruptedException {
        YearCalendarView view = Robolectric.setupActivity(YearCalendarView.class);
        waitFor(done);
        // Idling the main looper runs work posted by the load's callbacks, so the grid is filled
        // before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static ViewGroup month(YearCalendarView view, int page, int month) {
        // Month numbers 1 to 12 map to child indexes 0 to 11 of the page view.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) view.findViewById(R.id.viewpager)).getChildAt(page)).getChildAt(month - 1);
    }

    private static TextView day(YearCalendarView view, int page, LocalDate date) {
        ViewGroup grid = month(view, page, date.getMonthValue()).findViewById(R.id.monthgrid);
        return grid.getChildAt(MonthActivityTest.position(date)).findViewById(R.id.tvtext);
    }

    private static Integer marker(YearCalendarView view, int page, LocalDate date) {
        TextView day = day(view, page, date);
        // Null means the cell has no background, which is how an unmarked day looks; otherwise the
        // result is the drawable resource the background was created from.
        return day.getBackground() == null ? null : shadowOf(day.getBackground()).getCreatedFromResId();
    }

    @Test
    public void marksSaleDaysOfBothYearsAndFollowsThePage() throws Exception {
        LocalDate march3 = LocalDate.of(y, 3, 3);
        YearCalendarView view = loaded(() -> StaticData.selectdatalist.contains(february5.toString()));
        // A sale day this year that is not after today uses lastsalepoint, and only a later one
        // uses nextsalepoint; on March 3 itself isAfter is false, so lastsalepoint is expected.
        int past = march3.isAfter(today) ? R.drawable.nextsalepoint : R.drawable.lastsalepoint;
        assertEquals(past, (int) marker(view, 0, march3));
        // A week later, March 10, carries no sale, so its cell has no background.
        assertNull(marker(view, 0, march3.plusDays(7)));
        assertEquals(R.drawable.nextsalepoint, (int) marker(view, 1, LocalDate.of(y + 1, 1, 2)));
        assertEquals(R.drawable.nextsalepoint, (int) marker(view, 1, february5));
        // Today's cell on page 0 is drawn with yellow text.
        assertEquals(Color.YELLOW, day(view, 0, today).getCurrentTextColor());

        ViewPager pager = view.findViewById(R.id.viewpager);
        // The year title follows the selected page, and switching back restores it.
        assertEquals("" + y, text(view, R.id.yeartitleTxt));
        pager.setCurrentItem(1);
        assertEquals("" + (y + 1), text(view, R.id.yeartitleTxt));
        pager.setCurrentItem(0);
        assertEquals("" + y, text(view, R.id.yeartitleTxt));

        // With the host pointed at loopback port 1 the requests fail; the new activity is awaited
        // until a log under the onfailure tag appears, and after that no cell of either year is
        // marked.
        UrlVO.Host_Url = "http://127.0.0.1:1/";
        view = loaded(() -> !ShadowLog.getLogsForTag("onfailure").isEmpty());
        assertNull(marker(view, 0, march3));
        assertNull(marker(view, 1, february5));
    }

    private static String opens(YearCalendarView view, int button) {
        view.findViewById(button).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the start
        // caused by this click.
        return shadowOf(view).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        YearCalendarView view = loaded(() -> StaticData.selectdatalist.contains(february5.toString()));
        view.findViewById(R.id.todaybtn).performClick();
        MonthActivity month = next(view);
        // The today button opens the month screen for the current month, with its back button
        // showing the year and its title showing the month.
        assertEquals(y + MonthActivityTest.title(today.getMonthValue()), text(month, R.id.backtoyearbtn) + text(month, R.id.monthtitleTxt));
        // Tapping January on page 1 opens that month of the next year.
        month(view, 1, 1).findViewById(R.id.datebackcontent).performClick();
        month = next(view);
        assertEquals((y + 1) + "Jan", text(month, R.id.backtoyearbtn) + text(month, R.id.monthtitleTxt));

        // While islogin is not 1, the person button leads to login; once 1 is saved, it leads to
        // the profile screen.
        assertEquals(LoginView.class.getName(), opens(view, R.id.year_person_button));
        UrlVO.saveShareData("islogin", "1", view);
        assertEquals(IndividualView.class.getName(), opens(view, R.id.year_person_button));
        assertEquals(RemindListView.class.getName(), opens(view, R.id.year_remind_button));
    }
}
