/*
 * Seeds a stored profile, opens the profile screen and checks that each field shows its stored
 * value, then checks that the back button finishes the activity.
 */
package mbp.com.calendar.views.individual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import mbp.com.calendar.AppTestBase;
import mbp.com.calendar.R;
import mbp.com.calendar.utils.urlget.UrlVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class IndividualViewTest extends AppTestBase {

    @Test
    public void showsTheStoredProfileAndGoesBack() {
        Application app = RuntimeEnvironment.getApplication();
        // Key and value pairs, saved before the activity is set up so they are already there when
        // it fills its fields.
        String[] profile = {"name", "小李", "phone", "13900003010", "gender", "1", "age", "30", "birthday", "1990-05-17"};
        for (int i = 0; i < profile.length; i += 2) {
            UrlVO.saveShareData(profile[i], profile[i + 1], app);
        }
        IndividualView page = Robolectric.setupActivity(IndividualView.class);
        int[] ids = {R.id.individual_name, R.id.individual_phone, R.id.individual_sex, R.id.individual_age, R.id.individual_birthday};
        // Expected texts in the same order as ids; the stored gender value "1" is expected to read
        // as 女.
        String[] shown = {"小李", "13900003010", "女", "30", "1990-05-17"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) page.findViewById(ids[i])).getText().toString());
        }
        page.findViewById(R.id.individual_fanhui).performClick();
        assertTrue(page.isFinishing());
    }
}
