/*
 * Drives the account screens (register, profile form, login, forgotten password and new password)
 * through their buttons, and checks the toast, the started activity and the stored share data each
 * action leaves behind. Every button press goes through click, which waits for a new toast, for
 * the activity to finish or for a new start, because the screens answer after network calls.
 * Accounts persist across tests, so each test registers its own phone number, and the login and
 * password tests log in with accounts they registered first.
 */
package mbp.com.calendar.views.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.Period;

import mbp.com.calendar.AppTestBase;
import mbp.com.calendar.R;
import mbp.com.calendar.utils.HttpAddress;
import mbp.com.calendar.utils.urlget.UrlVO;
import mbp.com.calendar.views.calendar.YearCalendarView;
import mbp.com.calendar.views.individual.IndividualView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountScreensTest extends AppTestBase {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Pops every start recorded so far, so the wait below and later peeks see only a start caused
     * by this click.
     */
    private static void click(Activity a, int id) throws InterruptedException {
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
        // The toast count is taken before the click; any toast shown afterwards raises it, which
        // is one of the three outcomes the wait accepts.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts || a.isFinishing() || shadowOf(a).peekNextStartedActivity() != null);
    }

    private static String stored(String key) {
        return UrlVO.getShareData(key, RuntimeEnvironment.getApplication());
    }

    /**
     * Peeks without removing, so repeated calls return the same start; returns null when nothing
     * was started.
     */
    private static String started(Activity a) {
        Intent next = shadowOf(a).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Registers with both password fields set to the same value.
     */
    private static RegisterView register(String phone, String pass) throws InterruptedException {
        return register(phone, pass, pass);
    }

    private static RegisterView register(String phone, String pass, String pass2) throws InterruptedException {
        RegisterView reg = Robolectric.setupActivity(RegisterView.class);
        type(reg, R.id.register_tel_text, phone);
        type(reg, R.id.register_pass_text, pass);
        type(reg, R.id.register_pass2_text, pass2);
        click(reg, R.id.register_next_button);
        return reg;
    }

    private static LoginView login(String phone, String pass) throws InterruptedException {
        LoginView login = Robolectric.setupActivity(LoginView.class);
        type(login, R.id.login_tel_text, phone);
        type(login, R.id.pass_tel_text, pass);
        click(login, R.id.login_login_button);
        return login;
    }

    @Test
    public void loginChecksFieldsAndStoresTheProfile() throws Exception {
        // Registering opens the profile form, and completing that form with just a name finishes
        // the account.
        PerfectView perfect = next(register("13900003001", "pw1"));
        type(perfect, R.id.perfect_name_text, "阿李");
        click(perfect, R.id.perfect_compelete_button);
        // Clearing the main share data removes what registration stored, so the profile values
        // checked after the successful login can only come from the login itself.
        RuntimeEnvironment.getApplication().getSharedPreferences(UrlVO.SHARED_MAIN, 0).edit().clear().commit();
        // A ten-digit phone fails the format check.
        login("1390000300", "pw1");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // A password made of one space is treated as empty.
        login("13900003001", " ");
        assertEquals("手机号或密码不能为空", ShadowToast.getTextOfLatestToast());
        LoginView refused = login("13900003001", "other");
        assertEquals("登录失败！", ShadowToast.getTextOfLatestToast());
        // A refused login starts no activity.
        assertNull(started(refused));

        LoginView login = login("13900003001", "pw1");
        assertEquals(IndividualView.class.getName(), started(login));
        assertTrue(stored("id").matches("\\d+"));
        assertEquals("阿李", stored("name"));
        assertEquals("13900003001", stored("phone"));
        // The profile form was completed with only a name, so gender and age come back as 0 and
        // the birthday as today's date.
        assertEquals("0", stored("gender"));
        assertEquals("0", stored("age"));
        assertEquals(LocalDate.now().toString(), stored("birthday"));
        assertEquals("1", stored("islogin"));

        click(login, R.id.login_forget_button);
        // getNextStartedActivity pops this start, and click drains anything left before the next
        // button is pressed.
        assertEquals(ForgetView.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        click(login, R.id.login_register_button);
        assertEquals(RegisterView.class.getName(), started(login));

        TextView tel = login.findViewById(R.id.login_tel_text), pass = login.findViewById(R.id.pass_tel_text);
        int white = login.getColor(R.color.white), gray = login.getColor(R.color.gray);
        // Focusing a field turns it and its title white and the other field gray; moving focus
        // back swaps the colours.
        pass.requestFocus();
        assertEquals(white, pass.getCurrentTextColor());
        assertEquals(gray, tel.getCurrentTextColor());
        assertEquals(white, ((TextView) login.findViewById(R.id.pass_tel_title)).getCurrentTextColor());
        tel.requestFocus();
        assertEquals(white, tel.getCurrentTextColor());
        assertEquals(gray, pass.getCurrentTextColor());
    }

    @Test
    public void forgetChecksThePhone() throws Exception {
        ForgetView forget = Robolectric.setupActivity(ForgetView.class);
        // Ten digits with a leading 2 are rejected.
        type(forget, R.id.forget_tel_text, "2390000300");
        click(forget, R.id.forget_next_button);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(started(forget));
        type(forget, R.id.forget_tel_text, "13900003002");
        click(forget, R.id.forget_next_button);
        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals(ModifyPassView.class.getName(), next.getComponent().getClassName());
        // A valid phone opens the new-password screen with the number passed under forget_tel.
        assertEquals("13900003002", next.getStringExtra("forget_tel"));
    }

    @Test
    public void newPasswordReplacesTheOld() throws Exception {
        // Registration alone, without the profile form, already creates an account whose password
        // can be changed.
        register("13900003003", "old");
        ForgetView forget = Robolectric.setupActivity(ForgetView.class);
        type(forget, R.id.forget_tel_text, "13900003003");
        click(forget, R.id.forget_next_button);
        ModifyPassView modify = next(forget);
        // Pressing complete with both fields empty gives the empty-password toast.
        click(modify, R.id.modify_complete_button);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.modify_pass_text, "new");
        type(modify, R.id.modify_pass2_text, "newer");
        click(modify, R.id.modify_complete_button);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Mismatched passwords keep the screen open.
        assertTrue(!modify.isFinishing());
        type(modify, R.id.modify_pass_text, "new");
        type(modify, R.id.modify_pass2_text, "new");
        click(modify, R.id.modify_complete_button);
        assertTrue(modify.isFinishing());
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // After the change the new password logs in and opens the profile screen, while the old
        // one is refused with the login failure toast.
        assertEquals(IndividualView.class.getName(), started(login("13900003003", "new")));
        assertNull(started(login("13900003003", "old")));
        assertEquals("登录失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerOpensTheProfileFormOnceAPhone() throws Exception {
        // With a valid phone and mismatched passwords, the mismatch toast is shown.
        RegisterView mistyped = register("13900003004", "pw", "pv");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Matching passwords with a ten-digit phone now trip the phone format check instead.
        type(mistyped, R.id.register_tel_text, "1390000300");
        type(mistyped, R.id.register_pass2_text, "pw");
        click(mistyped, R.id.register_next_button);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(started(mistyped));
        RegisterView reg = register("13900003004", "pw");
        assertEquals(PerfectView.class.getName(), started(reg));
        // A successful registration opens the profile form, finishes itself and stores a non-empty
        // uuid.
        assertTrue(reg.isFinishing());
        assertTrue(UrlVO.getShareData("uuid", reg).length() > 0);
        // The same phone cannot register twice.
        RegisterView again = register("13900003004", "pw");
        assertEquals("注册失败!", ShadowToast.getTextOfLatestToast());
        assertNull(started(again));
    }

    @Test
    public void profileIsStoredAndTheHomeScreenOpens() throws Exception {
        PerfectView perfect = next(register("13900003005", "pw"));
        type(perfect, R.id.perfect_name_text, "小王");
        perfect.findViewById(R.id.perfect_age_button).performClick();
        // The age button opens a popup whose first child is a DatePicker and whose second child
        // confirms the choice.
        ViewGroup picker = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((DatePicker) picker.getChildAt(0)).updateDate(1990, 4, 17);
        // updateDate takes a zero-based month, so 4 means May and the field reads 1990-05-17.
        picker.getChildAt(1).performClick();
        assertEquals("1990-05-17", ((TextView) perfect.findViewById(R.id.perfect_age_text_value)).getText().toString());
        // The male button leads to gender 1 being stored.
        perfect.findViewById(R.id.perfect_sex_male_button).performClick();
        click(perfect, R.id.perfect_compelete_button);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        Intent home = shadowOf(perfect).getNextStartedActivity();
        assertEquals(YearCalendarView.class.getName(), home.getComponent().getClassName());
        // Comparing the whole flag word means FLAG_ACTIVITY_CLEAR_TOP is the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertEquals("小王", stored("name"));
        assertEquals("13900003005", stored("phone"));
        assertEquals("1", stored("gender"));
        assertEquals("1990-05-17", stored("birthday"));
        // Age is the whole number of years from the birthday to today; the day before the 17 May
        // anniversary it is one less than on the day itself.
        assertEquals("" + Period.between(LocalDate.of(1990, 5, 17), LocalDate.now()).getYears(), stored("age"));
        assertEquals("1", stored("islogin"));

        // The update address is swapped for loopback port 1 and restored in finally, so even a
        // click that throws leaves later tests with the real address.
        String update = HttpAddress.update;
        HttpAddress.update = "http://127.0.0.1:1/";
        try {
            click(perfect, R.id.perfect_compelete_button);
        } finally {
            HttpAddress.update = update;
        }
        assertEquals("注册失败!", ShadowToast.getTextOfLatestToast());
        // After the failed update the failure toast shows and the latest dialog is no longer
        // showing.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
