/*
 * Checks that an AdvListAdapter built with a null list reports no items, grows with setmoredata
 * and shrinks with removeitem. It also checks that the adapter notifies its observers once for
 * each of those two calls.
 */
package mbp.com.calendar.adapterPackage;

import static org.junit.Assert.assertEquals;

import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.HashMap;

import mbp.com.calendar.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AdvListAdapterTest extends AppTestBase {

    @Test
    public void moreDataAndRemovalShowInTheList() {
        AdvListAdapter adapter = new AdvListAdapter(RuntimeEnvironment.getApplication(), null);
        assertEquals(0, adapter.getCount());
        // An array lets the anonymous observer increment a count captured from this method.
        int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        ArrayList<HashMap<String, Object>> ads = new ArrayList<>();
        for (String img : new String[] {"a.png", "b.png"}) {
            HashMap<String, Object> ad = new HashMap<>();
            ad.put("img1", img);
            ads.add(ad);
        }
        adapter.setmoredata(ads);
        assertEquals(2, adapter.getCount());
        adapter.removeitem(0);
        assertEquals(1, adapter.getCount());
        assertEquals(ads.get(0), adapter.getItem(0));
        // The passed list itself lost its first entry, so the adapter keeps and edits the caller's
        // list.
        assertEquals("b.png", ads.get(0).get("img1"));
        assertEquals(2, changes[0]);
    }
}
