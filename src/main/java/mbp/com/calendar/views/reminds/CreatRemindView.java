/*
 * Keeps a date in a Calendar, edited through a DatePickerDialog and shown on the date button as
 * yyyy-MM-dd. The save button only opens RemindTypeBlurFragment. This activity implements that
 * fragment's listener interface, and the listener method does the saving: it collects nine text
 * fields into a map, passes the map to save, schedules a JPush local notification and closes the
 * screen. EditRemindActivity reuses the form, fills the fields afterwards and overrides save.
 */
package mbp.com.calendar.views.reminds;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;
import cn.salesuite.saf.utils.DateHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import mbp.com.calendar.R;
import mbp.com.calendar.utils.urlget.SharedPreferencesUtils;
import mbp.com.calendar.utils.urlget.UrlVO;
import mbp.com.calendar.views.reminds.blur.RemindTypeBlurFragment;

/**
 * Form for a birthday or anniversary reminder: name, relation, type and date. Saving asks for the
 * remind time and then stores the reminder as the next remindListN.
 */
public class CreatRemindView extends Activity implements RemindTypeBlurFragment.RemindBlurFragmentButtonClickListener {
    protected EditText nameText;
    // The checked button's tag is the stored value: relation "0" to "5", type "1" or "2".
    protected RadioGroup relationGroup, typeGroup;
    protected Button dateButton;
    /**
     * Holds today's date and time until the picker changes it, and only the date part is shown and
     * saved.
     */
    protected Calendar date = Calendar.getInstance();
    /**
     * These stay empty for a new reminder and are stored as they are; EditRemindActivity sets them
     * from its extras.
     */
    protected String saleid = "", iconName = "", img1 = "", img2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_remind);
        nameText = (EditText) findViewById(R.id.creatremind_name);
        relationGroup = (RadioGroup) findViewById(R.id.creatremind_relation);
        typeGroup = (RadioGroup) findViewById(R.id.creatremind_type);
        dateButton = (Button) findViewById(R.id.creatremind_date);
        // Shows the starting date, today, before any pick.
        showDate();
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(CreatRemindView.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months start at 0, as Calendar's do, so the values go in
                        // unchanged.
                        date.set(year, month, day);
                        showDate();
                    }
                }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        Button back = (Button) findViewById(R.id.creatremind_fanhui);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button save = (Button) findViewById(R.id.creatremind_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is shown over this screen, and nothing is saved until the listener
                // method below runs.
                RemindTypeBlurFragment fragment = RemindTypeBlurFragment.newInstance(12, 5.0f, false, false, R.layout.remind_dialog_fragment);
                fragment.show(getFragmentManager(), "RemindTypeBlurFragment");
            }
        });
    }

    protected void showDate() {
        dateButton.setText(new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()));
    }

    @Override
    public void RemindBlurFragmentButtonClickListener(String selectedType) {
        // An empty choice means no remind time was picked: nothing is saved and the form stays open.
        if (!selectedType.equals("")) {
            // The date is read back from the button text, so the stored remindTime is the
            // yyyy-MM-dd string shown there.
            String remindTime = dateButton.getText().toString();
            HashMap<String, String> editor = new HashMap<String, String>();
            editor.put("saleid", saleid);
            editor.put("iconName", iconName);
            editor.put("remindContent", nameText.getText().toString());
            // Both radio values are read from the checked buttons' tags at the moment of saving.
            editor.put("remindType", (String) findViewById(typeGroup.getCheckedRadioButtonId()).getTag());
            editor.put("remindTime", remindTime);
            editor.put("remindTimeType", selectedType);
            editor.put("relation", (String) findViewById(relationGroup.getCheckedRadioButtonId()).getTag());
            editor.put("img2", img2);
            editor.put("img1", img1);
            // When editing, this runs EditRemindActivity's save, which rewrites the existing entry
            // instead of adding one.
            save(editor);
            // The local notification fires at the chosen date.
            JPushLocalNotification jpush = new JPushLocalNotification();
            jpush.setBroadcastTime(DateHelper.parseDate(remindTime));
            JPushInterface.addLocalNotification(this, jpush);
            // Closing only after save lets a result set there reach the caller.
            finish();
        }
    }

    /**
     * Stores the reminder under the next key: a count of "2" becomes "3" and the reminder goes under
     * "remindList3"; an empty count starts at 1.
     */
    protected void save(HashMap<String, String> editor) {
        String remindCount = UrlVO.getShareData("remindListCount", this);
        remindCount = "".equals(remindCount) ? "1" : String.valueOf(Integer.parseInt(remindCount) + 1);
        UrlVO.saveShareData("remindListCount", remindCount, this);
        // Reminders go to their own preferences file, "remindList", kept apart from the count
        // stored through UrlVO.
        new SharedPreferencesUtils(this, "remindList").setObject("remindList" + remindCount, editor);
        // Shown only for new reminders, because EditRemindActivity's save replaces this method.
        Toast.makeText(this, "创建提醒成功", Toast.LENGTH_LONG).show();
    }
}
