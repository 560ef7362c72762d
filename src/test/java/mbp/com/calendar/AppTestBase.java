package mbp.com.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import mbp.com.calendar.utils.urlget.UrlVO;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.SaleServer;

/**
 * Runs a test against the stand-in server from stubs/server, started once and pointed at through
 * UrlVO.Host_Url.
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
    }

    /** Runs the main looper, where loopj delivers its answers, until done or 10 s have passed. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
