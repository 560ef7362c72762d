package mbp.com.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import mbp.com.calendar.utils.urlget.UrlVO;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.SaleServer;

/**
 * Runs a test against the stand-in server from stubs/server, started once and pointed at through
 * UrlVO.Host_Url, with the screen scale stored as YearCalendarView stores it when the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static String server;

    @Before
    public void pointAtServer() throws Exception {
        if (server == null) {
            HttpServer started = SaleServer.start(0, "stubs/server/sales.txt");
            server = "http://127.0.0.1:" + started.getAddress().getPort() + "/";
        }
        UrlVO.Host_Url = server;
        for (String key : new String[] {"nowscale", "highscale"}) {
            UrlVO.saveShareData(key, "1.0", RuntimeEnvironment.getApplication());
        }
        UrlVO.saveShareData("screenwidth", "640.0", RuntimeEnvironment.getApplication());
    }

    /** Starts the activity that from asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, where loopj delivers its answers, until done or 10 s have passed. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
