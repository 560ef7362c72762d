/*
 * Puts three 640-pixel pages in one LinearLayout inside a 640-pixel ScrollControl and moves it
 * with touch events or page calls. After each move, settle runs the main looper for a second,
 * applies the scroller through computeScroll and reads scrollX. Page n therefore rests at n times
 * 640 pixels.
 */
package mbp.com.calendar.staticVO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.time.Duration;

import mbp.com.calendar.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ScrollControlTest extends AppTestBase {
    private ScrollControl pager;

    @Before
    public void threePages() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        pager = new ScrollControl(activity);
        LinearLayout pages = new LinearLayout(activity);
        for (int i = 0; i < 3; i++) {
            pages.addView(new View(activity), new LinearLayout.LayoutParams(640, 100));
        }
        pager.addView(pages);
        activity.setContentView(pager, new ViewGroup.LayoutParams(640, 100));
        // Runs the layout pass so the pages have their widths before any swipe.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int swipe(int fromX, int toX) {
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 50, 0));
        return settle();
    }

    private int settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Called directly so getScrollX reflects where the scroller has come to rest.
        pager.computeScroll();
        return pager.getScrollX();
    }

    @Test
    public void aWideSwipeTurnsThePageAndAShortOneSnapsBack() {
        // A 90-pixel drag to the left turns to page 1.
        assertEquals(640, swipe(400, 310));
        assertEquals(1, pager.currentPage);
        pager.scrollTo(700, 0);
        // From 700, a 70-pixel drag snaps back to page 1 at 640.
        assertEquals(640, swipe(400, 330));
        assertEquals(1, pager.currentPage);
        assertEquals(0, swipe(300, 390));
        assertEquals(0, pager.currentPage);
    }

    @Test
    public void pagesStopAtTheEnds() {
        pager.prePage();
        assertEquals(0, pager.currentPage);
        // Three calls from page 0 stop at page 2, the last page.
        for (int i = 0; i < 3; i++) {
            pager.nextPage();
            settle();
        }
        assertEquals(2, pager.currentPage);
        assertEquals(1280, settle());
        // gotoPage is expected to refuse 0 and 2 from page 2 and to accept 1.
        assertFalse(pager.gotoPage(0));
        assertFalse(pager.gotoPage(2));
        assertTrue(pager.gotoPage(1));
        assertEquals(1, pager.currentPage);
        assertEquals(640, settle());
        ViewGroup pages = (ViewGroup) pager.getChildAt(0);
        for (int i = 0; i < 3; i++) {
            pages.getChildAt(i).getLayoutParams().width = 500;
        }
        pages.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // After the pages shrink to 500 pixels, page 1 rests at 500, so the target follows the
        // laid-out width.
        assertTrue(pager.gotoPage(1));
        assertEquals(500, settle());
    }
}
