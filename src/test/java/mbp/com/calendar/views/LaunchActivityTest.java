/*
 * Checks the splash screen: it shows its launch image, waits two seconds on the main looper, then
 * starts the year calendar and finishes, while an instance destroyed before the delay starts
 * nothing.
 */
package mbp.com.calendar.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import mbp.com.calendar.AppTestBase;
import mbp.com.calendar.R;
import mbp.com.calendar.staticVO.MyApplication;
import mbp.com.calendar.views.calendar.YearCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchActivityTest extends AppTestBase {

    @Test
    public void splashOpensTheYearCalendarAfterTwoSeconds() {
        // The application instance exists once Robolectric has created the app.
        assertNotNull(MyApplication.getInstance());
        ActivityController<LaunchActivity> left = Robolectric.buildActivity(LaunchActivity.class).setup();
        // Destroying the activity before two seconds pass must prevent the delayed start, even
        // after the looper runs past the delay.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        LaunchActivity splash = Robolectric.setupActivity(LaunchActivity.class);
        assertNotNull(((ImageView) splash.findViewById(R.id.lunchimg)).getDrawable());
        // 1900 ms is still short of the delay; the next 100 ms reaches exactly 2000 ms and
        // triggers the switch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(YearCalendarView.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
