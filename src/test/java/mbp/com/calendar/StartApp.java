package mbp.com.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import mbp.com.calendar.staticVO.StaticData;
import mbp.com.calendar.utils.urlget.UrlVO;
import mbp.com.calendar.views.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part only, for the README's start command (not part of the test run): creates the app
 * from the manifest, starts LaunchActivity, runs the main looper past the splash, starts the screen
 * the splash asked for and prints it with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.setupActivity(LaunchActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity shown = AppTestBase.next(splash);
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder texts = new StringBuilder();
        collect(shown.getWindow().getDecorView(), texts);
        System.out.println("Splash finishing: " + splash.isFinishing());
        System.out.println("Screen: " + shown.getClass().getSimpleName());
        System.out.println("Texts:" + texts);
        System.out.println("Sale days from " + UrlVO.Host_Url + ": " + StaticData.selectdatalist);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.append(' ').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
