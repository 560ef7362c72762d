/*
 * Shows that SharedPreferencesUtils keeps a map under a key inside the preferences file named at
 * construction: a fresh instance on the same file reads it back equal, an instance on another file
 * sees null, and clearing that file through the plain Android API removes it.
 */
package mbp.com.calendar.utils.urlget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {

    @Test
    public void keepsAMapInTheNamedFileUntilThatFileIsCleared() {
        Context app = RuntimeEnvironment.getApplication();
        HashMap<String, String> reminder = new HashMap<>(Map.of("saleid", "5", "remindTime", "2030-1-2"));
        SharedPreferencesUtils store = new SharedPreferencesUtils(app, "remindList");
        // A key that was never set reads as null.
        assertNull(store.getObject("remindList1", HashMap.class));
        store.setObject("remindList1", reminder);
        assertEquals(reminder, new SharedPreferencesUtils(app, "remindList").getObject("remindList1", HashMap.class));
        assertNull(new SharedPreferencesUtils(app, "main").getObject("remindList1", HashMap.class));
        app.getSharedPreferences("remindList", Context.MODE_PRIVATE).edit().clear().commit();
        assertNull(store.getObject("remindList1", HashMap.class));
    }
}
