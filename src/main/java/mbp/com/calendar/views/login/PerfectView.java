/*
 * Collects a newly registered user's name, birth date and sex, posts them to the update endpoint,
 * and on a confirmed success stores the returned profile and opens the year calendar. onCreate
 * runs getViews, which finds the widgets, highlights the name section and builds the date picker,
 * and then addAction, which wires the buttons. The picker writes the chosen day into both
 * selectedCalendar and the age label. Together with sex, selectedCalendar is state shared between
 * the click handlers and complete, which reads both when the complete button is pressed.
 * changeStyle keeps exactly one section highlighted at a time.
 */
package mbp.com.calendar.views.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.bigkoo.pickerview.TimePopupWindow;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import mbp.com.calendar.views.calendar.YearCalendarView;
import mbp.com.calendar.R;
import mbp.com.calendar.controller.ActivityController;
import mbp.com.calendar.utils.HttpAddress;
import mbp.com.calendar.utils.urlget.Json;
import mbp.com.calendar.utils.urlget.UrlVO;

public class PerfectView extends Activity {

    private ImageView nameBg;
    private TextView nameTitle;
    private EditText nameText;

    private ImageView ageBg;
    private TextView ageTitle;
    private TextView ageText;
    private Button ageButton;

    private TextView sexTitle;
    private ImageView sexBg;
    private Button manButton;
    private Button femaleButton;

    private Button completeButton;
    private TimePopupWindow pwTime;
    /**
     * Birth date that complete sends. getViews sets it to the current time and only the picker
     * changes it, so if the user never picks a date, today's year, month and day are sent.
     */
    private Calendar selectedCalendar;
    private ArrayList<String> optionsItems = new ArrayList<>();
    //0 : man;  1 : female;
    private int sex;
    OptionsPopupWindow pwOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_perfect_view);

        // getViews must come first, because every listener added in addAction uses fields that
        // getViews assigns.
        getViews();
        addAction();
    }

    protected void getViews(){
        nameBg = (ImageView) findViewById(R.id.perfect_name_bg);
        nameTitle = (TextView) findViewById(R.id.perfect_name_title);
        nameText = (EditText) findViewById(R.id.perfect_name_text);

        ageBg = (ImageView) findViewById(R.id.perfect_age_bg);
        ageTitle = (TextView) findViewById(R.id.perfect_age_title);
        ageText = (TextView) findViewById(R.id.perfect_age_text_value);
        ageButton = (Button) findViewById(R.id.perfect_age_button);

        sexTitle = (TextView) findViewById(R.id.perfect_sex_title);
        sexBg = (ImageView) findViewById(R.id.perfect_sex_bg);
        manButton = (Button) findViewById(R.id.perfect_sex_man_button);
        femaleButton = (Button) findViewById(R.id.perfect_sex_male_button);

        completeButton = (Button) findViewById(R.id.perfect_compelete_button);

        final Button backButton = (Button) findViewById(R.id.perfect_fanhui);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // Runs only after every findViewById above, because changeStyle touches all the section
        // views and would throw NullPointerException on a field that is still null. The screen
        // therefore opens with the name section highlighted.
        changeStyle(0);

        // The picker shows only year, month and day, so no time of day is chosen. setTime fixes
        // the date the wheels start on.
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        pwTime.setTime(new Date());
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // This runs only when the user confirms a date. By then selectedCalendar has been
                // assigned further down, so it does not matter that the assignment comes after the
                // listener.
                selectedCalendar.setTime(date);
                ageText.setText(getTime(date));
            }
        });
        selectedCalendar = Calendar.getInstance();
        // When neither sex button is pressed, 0 (man) is sent, even though neither button is
        // highlighted at start.
        sex = 0;


    }

    protected void addAction(){
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStyle(0);
            }
        });
        ageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStyle(3);
                // Each time the picker opens it starts again at today's date, not at the date
                // chosen last.
                pwTime.showAtLocation(ageText, Gravity.BOTTOM, 0, 0, new Date());
            }
        });
        manButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStyle(1);
                sex = 0;
            }
        });
        femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStyle(2);
                sex = 1;
            }
        });
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });
    }
    /**
     * Sends name, gender and the birth date split into year, month and day. On a confirmed success
     * it stores the returned profile and goes to YearCalendarView.
     */
    protected void complete(){
        SVProgressHUD.show(this);
        RequestParams params = new RequestParams();
        //0 : man; 1 : female
        params.put("name",nameText.getText());
        params.put("gender",sex);
        params.put("year",this.selectedCalendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from zero. For 15 March 1990 it returns 2, so 3 is sent, while
        // YEAR and DAY_OF_MONTH are sent as 1990 and 15 without change.
        params.put("month",this.selectedCalendar.get(Calendar.MONTH)+1);
        params.put("day",this.selectedCalendar.get(Calendar.DAY_OF_MONTH));
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpAddress.update, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                SVProgressHUD.dismiss(PerfectView.this);
                // Only status 200 goes on to parsing. Any other status that reaches onSuccess just
                // dismisses the progress HUD, and the screen stays as it is.
                if (statusCode == 200){
                    String returnStr = Json.getReturnValue(new String(responseBody),"success");
                    // The body is decoded with the platform default charset and kept as a string,
                    // so that each profile field can be read from it below.
                    String returnString = new String(responseBody);
                    // Boolean(String) gives true only for the text "true", ignoring case. Null or
                    // any other text gives false, and then nothing is stored and the user stays on
                    // this screen.
                    Boolean success = new Boolean(returnStr);
                    if (success){
                        UrlVO.saveShareData("id",Json.getReturnValue(returnString,"id"),PerfectView.this);
                        UrlVO.saveShareData("name",Json.getReturnValue(returnString,"name"),PerfectView.this);
                        UrlVO.saveShareData("phone",Json.getReturnValue(returnString,"phone"),PerfectView.this);
                        UrlVO.saveShareData("gender",Json.getReturnValue(returnString,"gender"),PerfectView.this);
                        UrlVO.saveShareData("age",Json.getReturnValue(returnString,"age"),PerfectView.this);
                        UrlVO.saveShareData("birthday",Json.getReturnValue(returnString,"birthday"),PerfectView.this);
                        // Stored as "1" after the six profile values returned by the server have
                        // been saved.
                        UrlVO.saveShareData("islogin","1",PerfectView.this);
                        Toast.makeText(PerfectView.this,"注册成功",Toast.LENGTH_SHORT).show();
                        ActivityController.addActivity(PerfectView.this);

                        // Starting the calendar is the last step, so all profile values are
                        // already written before YearCalendarView is created.
                        Intent intent = new Intent(PerfectView.this,YearCalendarView.class);
                        // If YearCalendarView is already in the task, CLEAR_TOP finishes every
                        // activity above it instead of stacking a new copy on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                SVProgressHUD.dismiss(PerfectView.this);
                // Reached when the request fails or returns an error status. The HUD is dismissed
                // and a failure toast is shown, and the entered values stay on screen so the user
                // can retry.
                Toast.makeText(PerfectView.this,"注册失败!",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Highlights one section and greys the others. 0 is name, 1 is man, 2 is female, 3 is age, and
     * any other value leaves the styles as they are. Every case sets all sections, so only one is
     * ever highlighted.
     */
    protected void changeStyle(int id){
        switch (id){
            case 0: //name
                nameText.setTextColor(getResources().getColor(R.color.white));
                nameBg.setBackgroundResource(R.drawable.remind_text_bg_selected);
                nameTitle.setTextColor(getResources().getColor(R.color.white));

                ageTitle.setTextColor(getResources().getColor(R.color.gray));
                ageText.setTextColor(getResources().getColor(R.color.gray));
                ageBg.setBackgroundResource(R.drawable.remind_text_bg_normal);

                sexTitle.setTextColor(getResources().getColor(R.color.gray));
                manButton.setTextColor(getResources().getColor(R.color.gray));
                femaleButton.setTextColor(getResources().getColor(R.color.gray));
                sexBg.setBackgroundResource(R.drawable.remind_text_bg_normal);
                break;
            case 1: //man
                nameText.setTextColor(getResources().getColor(R.color.gray));
                nameBg.setBackgroundResource(R.drawable.remind_text_bg_normal);
                nameTitle.setTextColor(getResources().getColor(R.color.gray));

                ageTitle.setTextColor(getResources().getColor(R.color.gray));
                ageText.setTextColor(getResources().getColor(R.color.gray));
                ageBg.setBackgroundResource(R.drawable.remind_text_bg_normal);

                sexTitle.setTextColor(getResources().getColor(R.color.white));
                manButton.setTextColor(getResources().getColor(R.color.white));
                femaleButton.setTextColor(getResources().getColor(R.color.gray));
                sexBg.setBackgroundResource(R.drawable.remind_text_bg_selected);
                break;
            case 2: //female
                nameText.setTextColor(getResources().getColor(R.color.gray));
                nameBg.setBackgroundResource(R.drawable.remind_text_bg_normal);
                nameTitle.setTextColor(getResources().getColor(R.color.gray));

                ageTitle.setTextColor(getResources().getColor(R.color.gray));
                ageText.setTextColor(getResources().getColor(R.color.gray));
                ageBg.setBackgroundResource(R.drawable.remind_text_bg_normal);

                sexTitle.setTextColor(getResources().getColor(R.color.white));
                manButton.setTextColor(getResources().getColor(R.color.gray));
                femaleButton.setTextColor(getResources().getColor(R.color.white));
                sexBg.setBackgroundResource(R.drawable.remind_text_bg_selected);
                break;
            case 3: //age
                nameText.setTextColor(getResources().getColor(R.color.gray));
                nameBg.setBackgroundResource(R.drawable.remind_text_bg_normal);
                nameTitle.setTextColor(getResources().getColor(R.color.gray));

                ageTitle.setTextColor(getResources().getColor(R.color.white));
                ageText.setTextColor(getResources().getColor(R.color.white));
                ageBg.setBackgroundResource(R.drawable.remind_text_bg_selected);

                sexTitle.setTextColor(getResources().getColor(R.color.gray));
                manButton.setTextColor(getResources().getColor(R.color.gray));
                femaleButton.setTextColor(getResources().getColor(R.color.gray));
                sexBg.setBackgroundResource(R.drawable.remind_text_bg_normal);
                break;
            default:
                break;
        }
    }


    /**
     * Formats a date as year-month-day with padded fields. For example, 5 March 1990 becomes
     * "1990-03-05". A new SimpleDateFormat is made on each call because instances of that class
     * are not thread-safe.
     */
    public static String getTime(Date date) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_perfect_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Picking action_settings is reported as handled, but nothing is done. Every other item is
        // passed on to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
