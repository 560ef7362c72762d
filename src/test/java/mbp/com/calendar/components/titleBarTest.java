/*
 * Creates a titleBar on a bare Activity and expects it to become the only child of the content
 * view. That child is a RelativeLayout whose first child is a TextView showing the app name.
 */
package mbp.com.calendar.components;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mbp.com.calendar.AppTestBase;
import mbp.com.calendar.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class titleBarTest extends AppTestBase {

    @Test
    public void putsTheTitlebarOnTheActivity() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        new titleBar(activity, activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        RelativeLayout bar = (RelativeLayout) content.getChildAt(0);
        assertEquals(activity.getString(R.string.app_name), ((TextView) bar.getChildAt(0)).getText().toString());
    }
}
