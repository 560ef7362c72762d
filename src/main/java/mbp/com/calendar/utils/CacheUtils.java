package mbp.com.calendar.utils;

import android.content.Context;

/**
 * Makes sure the app's cache directory, where avatar files would be kept, exists.
 */
public class CacheUtils {

    public CacheUtils(Context context) {
        context.getCacheDir().mkdirs();
    }
}
