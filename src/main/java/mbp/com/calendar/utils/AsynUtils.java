/*
 * Creates one AsyncHttpClient when the class loads, and every getInstence call returns that same
 * client.
 */
package mbp.com.calendar.utils;

import com.loopj.android.http.AsyncHttpClient;

public class AsynUtils {
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static AsyncHttpClient getInstence() {
        return client;
    }
}
