/*
 * Builds thirteen reminder rows and renders each one through RemindAdapter.getView. It checks that
 * the label suffix and the avatar follow the row's relation, and that the colour of the left-day
 * text follows the row's type.
 */
package mbp.com.calendar.views.reminds.adapter;

import static mbp.com.calendar.views.reminds.RemindsTest.remind;
import static mbp.com.calendar.views.reminds.RemindsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import mbp.com.calendar.AppTestBase;
import mbp.com.calendar.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RemindAdapterTest extends AppTestBase {

    @Test
    public void rowsTakeLabelAndAvatarFromRelationAndColourFromType() {
        String[] labels = {"·闺蜜", "·伴侣", "·同事", "·朋友", "·长辈", "·其他", ""};
        int[] heads = {R.drawable.head_01, R.drawable.head_02, R.drawable.head_03, R.drawable.head_04, R.drawable.head_05,
                R.drawable.head_06, R.drawable.saleremindicon};
        int[] colours = {0xff00c853, 0xffec407a, 0xffd34f4f};
        ArrayList<Map<String, String>> rows = new ArrayList<>();
        // Row i gets type i/6+1 and relation i%6, so rows 0 to 5 are type 1 and rows 6 to 11 are
        // type 2; row 12 alone is type 3, with relation 0.
        for (int i = 0; i < 13; i++) rows.add(remind("n", "" + (i / 6 + 1), "" + i % 6, "2020-01-01"));
        RemindAdapter adapter = new RemindAdapter(Robolectric.setupActivity(Activity.class), R.layout.remind_adapter, rows);
        for (int i = 0; i < 13; i++) {
            View row = adapter.getView(i, null, null);
            // Row 12 expects index 6, the empty label and the sale icon, even though its relation
            // is 0, so a type 3 row ignores relation. Colour depends on type only: for example,
            // row 7 expects colours[1], 0xffec407a.
            int relation = i < 12 ? i % 6 : 6, colour = colours[i / 6];
            assertEquals("n" + labels[relation], ((TextView) row.findViewById(R.id.remind_adapter_text)).getText().toString());
            assertTrue(shows(row.findViewById(R.id.remind_adapter_image), heads[relation]));
            assertEquals(colour, ((TextView) row.findViewById(R.id.remind_adapter_leftday_text)).getCurrentTextColor());
        }
    }
}
