/*
 * Drives SaleDetailActivity: loading the detail image, recording a read on the sale server, and
 * adding and cancelling reminders. Reminders are kept as numbered maps in the "remindList" file,
 * with a count in shared data and an alarm in AlarmManager. open and addReminder are public static
 * helpers; remind picks a choice in the reminder dialog and confirms it.
 */
package mbp.com.calendar.views.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import mbp.com.calendar.AppTestBase;
import mbp.com.calendar.R;
import mbp.com.calendar.utils.urlget.SharedPreferencesUtils;
import mbp.com.calendar.utils.urlget.UrlVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SaleDetailActivityTest extends AppTestBase {
    /**
     * The current year, used for the year extra and for the expected reminder dates.
     */
    static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /** Opens sale id with the extras MonthActivity sends for day id of May. */
    public static SaleDetailActivity open(String id) {
        // The day extra is the id itself, so sale 3 opens on May 3.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SaleDetailActivity.class)
                .putExtra("saleid", id).putExtra("saleimg", "s" + id + "_detail.png")
                .putExtra("listimg", "s" + id + "_list.png").putExtra("salename", "sale" + id)
                .putExtra("year", "" + YEAR).putExtra("month", "5").putExtra("day", id);
        return Robolectric.buildActivity(SaleDetailActivity.class, i).setup().get();
    }

    /** Taps add reminder and gives the dialog it shows. */
    public static Dialog addReminder(SaleDetailActivity a) {
        a.findViewById(R.id.addremindbtn).performClick();
        a.getFragmentManager().executePendingTransactions();
        // Pending fragment transactions run first so that findFragmentByTag can see the dialog
        // fragment.
        return ((DialogFragment) a.getFragmentManager().findFragmentByTag("RemindTypeBlurFragment2")).getDialog();
    }

    static void remind(SaleDetailActivity a, int choice) {
        Dialog d = addReminder(a);
        assertTrue(d.isShowing());
        // Choice 0 confirms without picking any option.
        if (choice != 0) d.findViewById(choice).performClick();
        d.findViewById(R.id.remind_dialog_sure_bg).performClick();
        // Idles the main looper so work posted by the confirm click finishes before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int reads(String id) throws Exception {
        String answer = new String(new URL(UrlVO.Host_Url + "readdiscount/?imei=13900002001&id=" + id).openStream().readAllBytes());
        // Removes every non-digit character from the server's answer and parses what remains as
        // the read count.
        return Integer.parseInt(answer.replaceAll("\\D", ""));
    }

    @Test
    public void showsTheImageAndStoresTheRead() throws Exception {
        // Gives the emulated phone a device id for the activity to read.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("13900002000");
        int before = reads("2");
        SaleDetailActivity a = open("2");
        SimpleDraweeView image = a.findViewById(R.id.advdetailimg);
        // The controller's text must name the request built from Host_Url, "media/" and the
        // saleimg extra.
        assertTrue(image.getController().toString().contains("request=" + ImageRequest.fromUri(UrlVO.Host_Url + "media/s2_detail.png") + "}"));
        // The read is saved asynchronously under the sale id, with the list image as its value.
        waitFor(() -> !UrlVO.getShareData("2", a).isEmpty());
        assertEquals("s2_list.png", UrlVO.getShareData("2", a));
        // Opening the sale raised its server read count by exactly one.
        assertEquals(before + 1, reads("2"));
        a.findViewById(R.id.backbtn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void oneHourReminderIsSavedAndScheduled() {
        // Without phone-state permission the activity must still open and save reminders.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        SaleDetailActivity a = open("3");
        // Confirming with nothing picked keeps the activity open and saves nothing.
        remind(a, 0);
        assertFalse(a.isFinishing());
        assertEquals("", UrlVO.getShareData("remindListCount", a));

        // This option saves remindList1 with remindType 3 for May 3, sets the count to 1, and
        // schedules the alarm for local midnight at the start of that day.
        remind(a, R.id.remind_dialog_yixiaoshi_bg);
        assertTrue(a.isFinishing());
        assertEquals("1", UrlVO.getShareData("remindListCount", a));
        assertEquals(Map.of("saleid", "3", "iconName", "", "remindContent", "sale3", "remindType", "3",
                "remindTime", YEAR + "-5-3", "remindTimeType", "3", "relation", "", "img2", "s3_detail.png", "img1", "s3_list.png"),
                new SharedPreferencesUtils(a, "remindList").getObject("remindList1", HashMap.class));
        assertEquals(new GregorianCalendar(YEAR, Calendar.MAY, 3).getTimeInMillis(),
                shadowOf(a.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void cancellingTheMiddleReminderRenumbersTheRest() {
        // Reminders for sales 1, 2 and 4 fill keys remindList1 to remindList3.
        for (String id : new String[] {"1", "2", "4"}) remind(open(id), R.id.remind_dialog_yitian_bg);
        SaleDetailActivity a = open("2");
        Button button = a.findViewById(R.id.addremindbtn);
        assertEquals("取消提醒", button.getText().toString());
        // With a reminder already saved the button reads as cancel, and clicking it finishes the
        // activity with no dialog step.
        button.performClick();
        assertTrue(a.isFinishing());
        // Cancelling the middle reminder leaves two alarms and a count of 2, and moves sale 4 from
        // key 3 to key 2 so keys stay numbered from 1 without gaps.
        assertEquals(2, shadowOf(a.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        assertEquals("2", UrlVO.getShareData("remindListCount", a));
        SharedPreferencesUtils saved = new SharedPreferencesUtils(a, "remindList");
        assertEquals("1", saved.getObject("remindList1", HashMap.class).get("saleid"));
        assertEquals("4", saved.getObject("remindList2", HashMap.class).get("saleid"));
        assertNull(saved.getObject("remindList3", HashMap.class));
        // Reopening sale 2 shows the add label again.
        assertEquals("添加提醒", ((Button) open("2").findViewById(R.id.addremindbtn)).getText().toString());
    }
}
