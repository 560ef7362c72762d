/*
 * Drives the reminder dialog opened from a SaleDetailActivity. The first dialog is closed through
 * the parent of its confirm background, and remindListCount is expected to read as empty
 * afterwards. A second dialog checks that the three time buttons act as one choice and that
 * confirming stores the last pick.
 */
package mbp.com.calendar.views.reminds.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;

import mbp.com.calendar.AppTestBase;
import mbp.com.calendar.R;
import mbp.com.calendar.utils.urlget.SharedPreferencesUtils;
import mbp.com.calendar.utils.urlget.UrlVO;
import mbp.com.calendar.views.calendar.SaleDetailActivity;
import mbp.com.calendar.views.calendar.SaleDetailActivityTest;

import org.junit.Test;

public class RemindTypeBlurFragmentTest extends AppTestBase {

    @Test
    public void firstThreeButtonsAreOneChoiceAndConfirmSendsTheLast() {
        SaleDetailActivity a = SaleDetailActivityTest.open("4");
        Dialog d = SaleDetailActivityTest.addReminder(a);
        d.findViewById(R.id.remind_dialog_yitian_bg).performClick();
        ((View) d.findViewById(R.id.remind_dialog_sure_bg).getParent()).performClick();
        assertFalse(d.isShowing());
        assertEquals("", UrlVO.getShareData("remindListCount", a));

        d = SaleDetailActivityTest.addReminder(a);
        int[] buttons = {R.id.remind_dialog_yitian_bg, R.id.remind_dialog_wuxiaoshi_bg, R.id.remind_dialog_yixiaoshi_bg};
        // Drawables loaded from the same resource share one ConstantState, so an identity compare
        // tells whether a button shows the selected background.
        Drawable.ConstantState selected = a.getDrawable(R.drawable.remind_text_bg_selected).getConstantState();
        // The order 2, 0, 1 moves the selection onto each button in turn, so after every click
        // only the button just clicked may carry the selected background.
        for (int chosen : new int[] {2, 0, 1}) {
            d.findViewById(buttons[chosen]).performClick();
            for (int i = 0; i < 3; i++) {
                assertEquals(i == chosen, d.findViewById(buttons[i]).getBackground().getConstantState() == selected);
            }
        }
        d.findViewById(R.id.remind_dialog_sure_bg).performClick();
        // The last pick was index 1, and its saved remindTimeType is expected to be "2".
        assertEquals("2", new SharedPreferencesUtils(a, "remindList").getObject("remindList1", HashMap.class).get("remindTimeType"));
    }
}
