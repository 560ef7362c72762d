/*
 * Exercises the reminder screens (list, detail, create and edit) against reminders kept in share
 * data. Each reminder is a string map stored as an object under remindList1, remindList2 and so
 * on, and remindListCount holds how many there are. Tests seed that store with remind and store,
 * open the screens through Robolectric, and read it back with stored and count to check what
 * creating, editing and deleting wrote. List rows, detail fields and started intents are compared
 * with strings built by the same helpers, such as left for the date and days-left text.
 */
package mbp.com.calendar.views.reminds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import mbp.com.calendar.AppTestBase;
import mbp.com.calendar.R;
import mbp.com.calendar.utils.urlget.SharedPreferencesUtils;
import mbp.com.calendar.utils.urlget.UrlVO;
import mbp.com.calendar.views.calendar.SaleDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RemindsTest extends AppTestBase {
    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Both dates fall in the next calendar year, on February 5 and July 16, so they are always
     * ahead of today and their day counts are positive.
     */
    static final String BIRTH = date(2, 5), AVA = date(7, 16);

    static String date(int month, int day) {
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, hence month - 1; the time of day stays at the current
        // time, but only the date is formatted.
        c.set(c.get(Calendar.YEAR) + 1, month - 1, day);
        return DAY.format(c.getTime());
    }

    static String left(String date) throws Exception {
        // The day count is the milliseconds from now to midnight of the date, integer-divided by
        // 86400000 per day, so partial days are dropped: a date 40.5 days ahead gives "date 40".
        return date + " " + (DAY.parse(date).getTime() - System.currentTimeMillis()) / 86400000;
    }

    /**
     * Builds a reminder the way the screens store it: nine string entries, with remindTimeType
     * fixed at 1 and the sale and image fields empty unless the caller fills them in.
     */
    public static HashMap<String, String> remind(String name, String type, String relation, String time) {
        HashMap<String, String> m = new HashMap<>();
        String[] kv = {"remindContent", name, "remindType", type, "relation", relation, "remindTime", time, "remindTimeType", "1",
                "saleid", "", "iconName", "", "img1", "", "img2", ""};
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    static void store(Map<?, ?>... reminders) {
        // Keys are numbered from 1, so the i-th argument goes under remindList(i+1), and the count
        // is saved after all the reminders.
        for (int i = 0; i < reminders.length; i++) prefs().setObject("remindList" + (i + 1), reminders[i]);
        UrlVO.saveShareData("remindListCount", "" + reminders.length, RuntimeEnvironment.getApplication());
    }

    static SharedPreferencesUtils prefs() {
        return new SharedPreferencesUtils(RuntimeEnvironment.getApplication(), "remindList");
    }

    static Map<String, String> stored(int n) {
        // Returns null for a number with no stored reminder.
        return prefs().getObject("remindList" + n, HashMap.class);
    }

    static String count() {
        return UrlVO.getShareData("remindListCount", RuntimeEnvironment.getApplication());
    }

    public static boolean shows(ImageView view, int drawable) {
        // Compares pixels with the decoded resource, rather than the resource id the drawable was
        // created from.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeResource(view.getResources(), drawable));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static ListView page(RemindListView list, int i) {
        // Tab i of the pager is a fragment whose view is the ListView; tab 0 lists all reminders.
        return (ListView) ((FragmentPagerItemAdapter) ((ViewPager) list.findViewById(R.id.viewpager)).getAdapter()).getPage(i).getView();
    }

    static View row(ListView page, int i) {
        // Builds a fresh row from the adapter instead of reading the one on screen; clicks on its
        // views still reach the listeners the adapter attached.
        return page.getAdapter().getView(i, null, page);
    }

    static String rows(ListView page) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < page.getAdapter().getCount(); i++) {
            for (int id : new int[] {R.id.remind_adapter_text, R.id.remind_adapter_time_text, R.id.remind_adapter_leftday_text}) {
                // Each row adds its name, time and days-left texts with a leading space, which
                // trim removes at the end, so one row reads like "name·relation date N".
                b.append(' ').append(((TextView) row(page, i).findViewById(id)).getText());
            }
        }
        return b.toString().trim();
    }

    static int image(Activity list, int id) {
        // The resource id the image's drawable was created from.
        return shadowOf(((ImageView) list.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static Intent started(Activity from, Class<?> type) {
        // Pops the next start and fails unless it is an activity of the given class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void assertSale(Intent sale, String date) {
        String[] d = date.split("-");
        // Extras of sale 6, with the date's parts kept as strings, so a February date yields month
        // "02".
        String[] extras = {"saleid", "6", "saleimg", "s6_detail.png", "listimg", "s6_list.png", "salename", "新春特卖",
                "year", d[0], "month", d[1], "day", d[2]};
        for (int i = 0; i < extras.length; i += 2) assertEquals(extras[i + 1], sale.getStringExtra(extras[i]));
    }

    static RemindDetailActivity open(int position) throws Exception {
        RemindListView list = Robolectric.setupActivity(RemindListView.class);
        // Clicks the row at position on the all tab and returns the detail activity this click
        // starts.
        row(page(list, 0), position).findViewById(R.id.remindback).performClick();
        return next(list);
    }

    static void save(CreatRemindView form, String date, boolean choose) {
        form.findViewById(R.id.creatremind_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] d = date.split("-");
        // DatePickerDialog months are zero-based, so the parsed month is reduced by one.
        picker.updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.creatremind_save).performClick();
        // Idling lets the type dialog fragment be added, so its view can be found by tag.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = form.getFragmentManager().findFragmentByTag("RemindTypeBlurFragment").getView();
        // The yitian option is picked before confirming only when choose is set; without it the
        // form stays open and nothing is stored.
        if (choose) dialog.findViewById(R.id.remind_dialog_yitian_bg).performClick();
        dialog.findViewById(R.id.remind_dialog_sure_bg).performClick();
    }

    static CreatRemindView create(RemindListView list, String name, String relation, String type, boolean choose) throws Exception {
        list.findViewById(R.id.remindlist_setup).performClick();
        CreatRemindView form = next(list);
        ((EditText) form.findViewById(R.id.creatremind_name)).setText(name);
        // Relation and type radio buttons are found by their tag; type 1 gets the BIRTH date and
        // any other type gets AVA.
        form.findViewById(R.id.creatremind_relation).findViewWithTag(relation).performClick();
        form.findViewById(R.id.creatremind_type).findViewWithTag(type).performClick();
        save(form, type.equals("1") ? BIRTH : AVA, choose);
        return form;
    }

    /** Taps the middle of view through its window, as a finger would, so what lies on top gets it. */
    static void tap(Activity activity, View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        // Centre of the view in window coordinates; down and then up go to the decor view, whose
        // hit testing picks the view that receives them.
        float x = xy[0] + view.getWidth() / 2f, y = xy[1] + view.getHeight() / 2f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        // Idling runs the click that the view posts on the up event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void listTabsShowRemindersByTypeAndRowsOpenTheirScreens() throws Exception {
        // A type 3 reminder carrying sale 6 and its list and detail images, dated BIRTH.
        HashMap<String, String> sale = remind("新春特卖", "3", "", BIRTH);
        sale.put("saleid", "6");
        sale.put("img1", "s6_list.png");
        sale.put("img2", "s6_detail.png");
        store(remind("小王", "1", "2", BIRTH), remind("小李", "2", "1", AVA), sale);
        RemindListView list = Robolectric.setupActivity(RemindListView.class);
        // Expected rows in storage order: relation 2 shows as 同事 and relation 1 as 伴侣.
        String[] rows = {"小王·同事 " + left(BIRTH), "小李·伴侣 " + left(AVA), "新春特卖 " + left(BIRTH)};
        assertEquals(String.join(" ", rows), rows(page(list, 0)));
        // A relation 2 reminder shows the head_03 image.
        assertTrue(shows(row(page(list, 0), 0).findViewById(R.id.remind_adapter_image), R.drawable.head_03));
        row(page(list, 0), 0).findViewById(R.id.remindback).performClick();
        Intent detail = started(list, RemindDetailActivity.class);
        HashMap<String, String> first = remind("小王", "1", "2", BIRTH);
        first.put("modelname", "remindList1");
        // The detail intent carries every stored field plus modelname, the storage key of the
        // clicked reminder.
        for (String k : first.keySet()) assertEquals(first.get(k), detail.getStringExtra(k));
        int[] buttons = {R.id.remindall, R.id.remindbirth, R.id.remindava, R.id.reminddiscount};
        int[] selected = {R.drawable.remindallbtnselect, R.drawable.remindbirthbtnselect, R.drawable.remindavabtnselect,
                R.drawable.reminddiscountbtnselect};
        assertEquals(selected[0], image(list, buttons[0]));
        // Tabs 1 to 3 hold type 1, 2 and 3 reminders, so each shows exactly one of the seeded
        // rows; the tapped button switches to its selected image and the all button goes back to
        // its plain one.
        for (int p = 1; p <= 3; p++) {
            tap(list, list.findViewById(buttons[p]));
            assertEquals(rows[p - 1], rows(page(list, p)));
            assertEquals(R.drawable.remindallbtn, image(list, R.id.remindall));
            assertEquals(selected[p], image(list, buttons[p]));
        }
        row(page(list, 3), 0).findViewById(R.id.remindback).performClick();
        // The sale row opens the sale screen, which takes saleimg from img2 and listimg from img1.
        assertSale(started(list, SaleDetailActivity.class), BIRTH);
        list.findViewById(R.id.remindlist_setup).performClick();
        started(list, CreatRemindView.class);
        list.findViewById(R.id.remindlist_fanhui).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void createdRemindersAreStoredAlarmedAndListed() throws Exception {
        // The controller is kept so the list can be paused and resumed, which reloads its rows
        // from the store.
        ActivityController<RemindListView> controller = Robolectric.buildActivity(RemindListView.class).setup();
        RemindListView list = controller.get();
        assertTrue(create(list, "小王", "2", "1", true).isFinishing());
        // A created reminder is stored exactly as remind builds it, under the next free number.
        assertEquals(remind("小王", "1", "2", BIRTH), stored(1));
        assertTrue(create(list, "小李", "1", "2", true).isFinishing());
        assertEquals("2", count());
        assertEquals(remind("小李", "2", "1", AVA), stored(2));
        var alarms = shadowOf(list.getSystemService(AlarmManager.class)).getScheduledAlarms();
        // There is one alarm per reminder, set for local midnight of its date, in creation order.
        assertEquals(DAY.parse(BIRTH).getTime(), alarms.get(0).getTriggerAtMs());
        assertEquals(DAY.parse(AVA).getTime(), alarms.get(1).getTriggerAtMs());
        controller.pause().resume();
        assertEquals("小王·同事 " + left(BIRTH) + " 小李·伴侣 " + left(AVA), rows(page(list, 0)));
        // Without the type dialog's option the third reminder is not saved, so the count stays at
        // 2.
        assertFalse(create(list, "小张", "3", "1", false).isFinishing());
        assertEquals("2", count());
    }

    @Test
    public void detailShowsReminderAndGiftsAndDeleteRenumbers() throws Exception {
        Map<String, String> first = remind("小王", "1", "2", AVA), last = remind("老张", "1", "4", AVA);
        store(first, remind("小李", "2", "1", BIRTH), last);
        RemindDetailActivity detail = open(1);
        // Position 1 is the type 2 reminder, which shows the anniversary title, pink days-left
        // text and the relation 1 image head_02.
        assertEquals("纪念日", text(detail, R.id.reminddetailtitle));
        assertEquals(0xffec407a, ((TextView) detail.findViewById(R.id.reminddetaillefttxt)).getCurrentTextColor());
        assertTrue(shows(detail.findViewById(R.id.reminddetailimg), R.drawable.head_02));
        assertEquals("小李·伴侣", text(detail, R.id.reminddetailtxt));
        assertEquals(left(BIRTH), text(detail, R.id.reminddetailtimetxt) + " " + text(detail, R.id.reminddetaillefttxt));
        // The gift count arrives after a request, so it is awaited before being checked.
        waitFor(() -> text(detail, R.id.remindpresentnumtxt).equals("礼物推荐（1）"));
        assertEquals("礼物推荐（1）", text(detail, R.id.remindpresentnumtxt));
        ListView gifts = detail.findViewById(R.id.remindpresentlist);
        gifts.performItemClick(gifts.getAdapter().getView(0, null, gifts), 0, 0);
        assertSale(started(detail, SaleDetailActivity.class), BIRTH);
        // Deleting the middle reminder moves the third one down to remindList2, removes
        // remindList3 and lowers the count.
        detail.findViewById(R.id.remindremovebtn).performClick();
        assertTrue(detail.isFinishing());
        assertEquals("2", count());
        assertEquals(first, stored(1));
        assertEquals(last, stored(2));
        assertNull(stored(3));

        RemindListView list = Robolectric.setupActivity(RemindListView.class);
        // The row click records a detail intent for the second reminder, which is used below to
        // build a detail activity.
        row(page(list, 0), 1).findViewById(R.id.remindback).performClick();
        CountDownLatch left = new CountDownLatch(1);
        // A server on a free loopback port holds every request until the latch opens and then
        // answers 500 with no body, so the response arrives only after the detail activity has
        // been destroyed.
        HttpServer late = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        late.createContext("/", ex -> {
            try {
                left.await();
            } catch (InterruptedException e) {
            }
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        late.start();
        UrlVO.Host_Url = "http://127.0.0.1:" + late.getAddress().getPort() + "/";
        int toasts = ShadowToast.shownToastCount();
        // The detail activity is set up, paused, stopped and destroyed while the server is still
        // holding its request.
        Robolectric.buildActivity(RemindDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().pause().stop().destroy();
        left.countDown();
        // The late failure still shows a toast after destruction, and the test waits for it before
        // stopping the server.
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        late.stop(0);
    }

    @Test
    public void detailOfOtherRelationBirthdayAndDeletingTheTwelfth() throws Exception {
        Map<?, ?>[] reminders = new Map<?, ?>[12];
        // Twelve birthday reminders with relation 5, so the last key, remindList12, has a
        // two-digit number.
        for (int i = 0; i < 12; i++) reminders[i] = remind("r" + i, "1", "5", BIRTH);
        store(reminders);
        RemindDetailActivity detail = open(11);
        // This reminder shows the birthday title, green days-left text, head_06 and the 其他
        // relation label.
        assertEquals("生日", text(detail, R.id.reminddetailtitle));
        assertEquals(0xff00c853, ((TextView) detail.findViewById(R.id.reminddetaillefttxt)).getCurrentTextColor());
        assertTrue(shows(detail.findViewById(R.id.reminddetailimg), R.drawable.head_06));
        assertEquals("r11·其他", text(detail, R.id.reminddetailtxt));
        detail.findViewById(R.id.remindremovebtn).performClick();
        assertEquals("11", count());
        // Deleting the last reminder leaves the first eleven in place and drops only remindList12.
        for (int i = 0; i < 11; i++) assertEquals(reminders[i], stored(i + 1));
        assertNull(stored(12));
    }

    @Test
    public void editRewritesTheReminderAndTheDetailRedraws() throws Exception {
        store(remind("小李", "2", "1", BIRTH));
        RemindDetailActivity detail = open(0);
        ListView gifts = detail.findViewById(R.id.remindpresentlist);
        // Waits until the first gift list has loaded before editing.
        waitFor(() -> gifts.getAdapter() != null);
        detail.findViewById(R.id.remindeditbtn).performClick();
        // The edit screen is opened for a result, and its request intent is replayed into an
        // EditRemindActivity.
        Intent request = shadowOf(detail).getNextStartedActivityForResult().intent;
        EditRemindActivity edit = Robolectric.buildActivity(EditRemindActivity.class, request).setup().get();
        // The form starts out filled with the stored name, date, relation and type.
        assertEquals("小李" + BIRTH, text(edit, R.id.creatremind_name) + text(edit, R.id.creatremind_date));
        assertTrue(((RadioButton) edit.findViewById(R.id.creatremind_relation).findViewWithTag("1")).isChecked());
        assertTrue(((RadioButton) edit.findViewById(R.id.creatremind_type).findViewWithTag("2")).isChecked());
        save(edit, AVA, true);
        HashMap<String, String> edited = remind("小李", "2", "1", AVA);
        // The edit replaces remindList1 in place instead of adding a new reminder.
        assertEquals(edited, stored(1));
        assertEquals("1", count());
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Intent result = shadowOf(edit).getResultIntent();
        edited.put("modelname", "remindList1");
        // Ten extras: the nine stored fields plus modelname.
        assertEquals(10, result.getExtras().size());
        for (String k : edited.keySet()) assertEquals(edited.get(k), result.getStringExtra(k));
        // Handing the result to the detail screen redraws its date and days-left text and reloads
        // the gift list, whose first item becomes the 夏日清仓 sale.
        shadowOf(detail).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals(left(AVA), text(detail, R.id.reminddetailtimetxt) + " " + text(detail, R.id.reminddetaillefttxt));
        waitFor(() -> "夏日清仓".equals(((Map<?, ?>) gifts.getAdapter().getItem(0)).get("title")));
        assertEquals("夏日清仓", ((Map<?, ?>) gifts.getAdapter().getItem(0)).get("title"));
    }
}
