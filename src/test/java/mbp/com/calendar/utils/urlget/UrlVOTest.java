/*
 * Checks UrlVO's shared-data helpers: single values saved, read and cleared, a list of selection
 * maps saved and read back, and two reminder readers. One reader walks indexed keys in the
 * "remindlist" file; the other reads maps kept by SharedPreferencesUtils in "remindList", using a
 * count saved in shared data.
 */
package mbp.com.calendar.utils.urlget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mbp.com.calendar.AppTestBase;
import mbp.com.calendar.views.reminds.model.RemindModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UrlVOTest extends AppTestBase {
    private final Context c = RuntimeEnvironment.getApplication();

    @Test
    public void sharedDataAndSelectionsRoundTrip() {
        UrlVO.saveShareData("phone", "13900005002", c);
        assertEquals("13900005002", UrlVO.getShareData("phone", c));
        UrlVO.clearShareData("phone", c);
        // A cleared key reads as an empty string, not null.
        assertEquals("", UrlVO.getShareData("phone", c));
        List<Map<Integer, Boolean>> picks = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Map<Integer, Boolean> pick = new HashMap<>();
            pick.put(i, i != 1);
            picks.add(pick);
        }
        UrlVO.savelistData(picks, c);
        assertEquals(picks, UrlVO.getlistData(c));
        // Saving a shorter list replaces the longer one, so no stale entries come back.
        UrlVO.savelistData(picks.subList(0, 1), c);
        assertEquals(picks.subList(0, 1), UrlVO.getlistData(c));
    }

    @Test
    public void remindersAreReadFromTheirStores() {
        String soon = LocalDate.now().plusDays(3).toString();
        // Entry 0 sets every field; entry 1 sets only a name and a date three days ahead, which
        // exercises the computed days left.
        c.getSharedPreferences("remindlist", 0).edit().putInt("size", 2).putInt("iconName0", 3)
                .putString("remindName0", "妈妈").putString("remindContent0", "生日").putInt("remindType0", 1)
                .putString("remindTime0", "2020-01-02").putString("remindName1", "爸爸").putString("remindTime1", soon).commit();
        List<RemindModel> old = UrlVO.getRemidData(c);
        assertEquals(Arrays.asList(3, "妈妈", "生日", 1, "2020-01-02"), Arrays.asList(old.get(0).iconName,
                old.get(0).remindName, old.get(0).remindContent, old.get(0).remindType, old.get(0).remindTime));
        // leftDays is text and reads "2" for a date three days from now.
        assertEquals(Arrays.asList("爸爸", soon, "2"), Arrays.asList(old.get(1).remindName, old.get(1).remindTime, old.get(1).leftDays));
        // With no remindListCount saved, the map-based reader returns an empty list.
        assertTrue(UrlVO.getRemidNewData(c).isEmpty());
        SharedPreferencesUtils store = new SharedPreferencesUtils(c, "remindList");
        List<HashMap<String, String>> reminders = new ArrayList<>();
        for (String name : new String[] {"妈妈", "爸爸"}) {
            HashMap<String, String> reminder = new HashMap<>();
            reminder.put("remindName", name);
            reminders.add(reminder);
            // Keys are numbered from 1, remindList1 and remindList2, matching the count saved
            // next.
            store.setObject("remindList" + reminders.size(), reminder);
        }
        UrlVO.saveShareData("remindListCount", "2", c);
        assertEquals(reminders, UrlVO.getRemidNewData(c));
    }
}
