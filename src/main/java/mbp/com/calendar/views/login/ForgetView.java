/*
 * Collects a phone number for password recovery and, once it passes StringUtils.checkMobile, opens
 * ModifyPassView with the number in the "forget_tel" extra. If the check fails, it shows a long
 * toast and stays on this screen. onCreate inflates the layout, then getViews binds the widgets
 * and the back button, then addAction wires the next button. addAction must run after getViews, or
 * nextButton would still be null when the listener is set.
 */
package mbp.com.calendar.views.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.salesuite.saf.utils.StringUtils;

import mbp.com.calendar.R;

public class ForgetView extends Activity {
    private ImageView telBg;
    private TextView telTitle;
    private EditText telText;
    private Button nextButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forget_view);

        getViews();
        addAction();
    }

    protected void getViews(){
        telBg = (ImageView) findViewById(R.id.forget_tel_bg);
        telTitle = (TextView) findViewById(R.id.forget_tel_title);
        telText = (EditText) findViewById(R.id.forget_tel_text);
        nextButton = (Button) findViewById(R.id.forget_next_button);
        // The back button is only needed for its listener, so it is a local; finish drops this
        // screen and returns to whichever activity started it.
        Button backButton = (Button) findViewById(R.id.forget_fanhui);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void addAction(){
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(StringUtils.checkMobile(telText.getText().toString())) {
                    // ForgetView is not finished when ModifyPassView starts, so it stays on the
                    // back stack and the user lands here again when ModifyPassView closes.
                    Intent intent = new Intent(ForgetView.this, ModifyPassView.class);
                    intent.putExtra("forget_tel", telText.getText().toString());
                    startActivity(intent);
                }else
                    Toast.makeText(ForgetView.this,"手机号格式不正确",Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_forget_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
