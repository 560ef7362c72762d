/*
 * Fills the profile screen with values read through UrlVO.getShareData under name, phone, gender,
 * age and birthday, and the back button only closes the screen. Gender is kept as a code: "0"
 * shows 男, "1" shows 女, and any other value leaves the field empty.
 */
package mbp.com.calendar.views.individual;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import mbp.com.calendar.R;
import mbp.com.calendar.utils.urlget.UrlVO;

public class IndividualView extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_individual_view);

        String sex = UrlVO.getShareData("gender", this);
        ((TextView) findViewById(R.id.individual_name)).setText(UrlVO.getShareData("name", this));
        ((TextView) findViewById(R.id.individual_phone)).setText(UrlVO.getShareData("phone", this));
        ((TextView) findViewById(R.id.individual_sex)).setText(sex.equals("0") ? "男" : sex.equals("1") ? "女" : "");
        ((TextView) findViewById(R.id.individual_age)).setText(UrlVO.getShareData("age", this));
        ((TextView) findViewById(R.id.individual_birthday)).setText(UrlVO.getShareData("birthday", this));
        Button backButton = (Button) findViewById(R.id.individual_fanhui);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
