/*
 * Registers an account by phone number and password, then opens PerfectView so the profile can be
 * completed. onCreate calls getViews, which finds the widgets and calls addAction to attach the
 * register click handler and the focus listeners. On click, the input is checked in the client and
 * posted with a device id that is generated once per activity instance. Only a status-200 reply
 * whose success flag parses as true finishes this screen and starts PerfectView. The three focus
 * listeners keep the field that has focus highlighted and the others grey.
 */
package mbp.com.calendar.views.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import mbp.com.calendar.R;
import mbp.com.calendar.controller.ActivityController;
import mbp.com.calendar.utils.HttpAddress;
import mbp.com.calendar.utils.urlget.Json;
import mbp.com.calendar.utils.urlget.UrlVO;

public class RegisterView extends Activity {

    private TextView telTitle;
    private ImageView telBg;
    private EditText telText;

    private TextView passTitle;
    private ImageView passBg;
    private EditText passText;

    private TextView pass2Title;
    private ImageView pass2Bg;
    private EditText pass2Text;

    private Button registerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_view);

        getViews();
    }

    protected void getViews(){
        telTitle = (TextView) findViewById(R.id.register_tel_title);
        telBg = (ImageView) findViewById(R.id.register_tel_bg);
        telText = (EditText) findViewById(R.id.register_tel_text);

        passTitle = (TextView) findViewById(R.id.register_pass_title);
        passBg = (ImageView) findViewById(R.id.register_pass_bg);
        passText = (EditText) findViewById(R.id.register_pass_text);

        pass2Title = (TextView) findViewById(R.id.register_pass2_title);
        pass2Bg = (ImageView) findViewById(R.id.register_pass2_bg);
        pass2Text = (EditText) findViewById(R.id.register_pass2_text);

        // addAction is called at the end of getViews, so it must stay after these lookups, because
        // its listeners use the fields found here.
        registerButton = (Button) findViewById(R.id.register_next_button);

        final Button backButton = (Button) findViewById(R.id.register_fanhui);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        addAction();
    }

    protected void addAction(){
        // Made once, when addAction runs, and captured by the click handler, so every retry from
        // the same screen sends the same value.
        final String uuid = StringUtils.getUUID();
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login screen takes only a well-formed number, so no account is made under another.
                if (!StringUtils.checkMobile(telText.getText().toString())) {
                    Toast.makeText(RegisterView.this,"手机号格式不正确",Toast.LENGTH_LONG).show();return;
                }
                // The checks run in order: phone format, empty password, then a password mismatch.
                // The first one that fails shows its toast and returns, so no request is sent and
                // the HUD is never shown.
                if (StringUtils.isEmpty(passText.getText().toString())) {
                    Toast.makeText(RegisterView.this,"密码不能为空",Toast.LENGTH_SHORT).show();return;
                }
                // String.equals is exact, so a difference in case or a trailing space counts as a
                // mismatch.
                if (!passText.getText().toString().equals(pass2Text.getText().toString())) {
                    Toast.makeText(RegisterView.this,"两次输入的密码不一致",Toast.LENGTH_SHORT).show();return;
                }

                RequestParams params = new RequestParams();
                params.put("phone",telText.getText());
                // Both password fields hold the same text here; the second one is sent.
                params.put("password",pass2Text.getText());
                params.put("imei",uuid);
                AsyncHttpClient client = new AsyncHttpClient();
                // The HUD appears only after validation has passed, and both callbacks dismiss it.
                SVProgressHUD.show(RegisterView.this);
                client.post(HttpAddress.reg, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.i("registerSuccess", statusCode + "");
                        SVProgressHUD.dismiss(RegisterView.this);
                        // Runs on every onSuccess call, whatever the status code or success flag
                        // is.
                        ActivityController.addActivity(RegisterView.this);

                        if(statusCode == 200){
                            // Saved on any 200 reply, before the success flag is checked, so the
                            // id is stored even when the server reports false.
                            UrlVO.saveShareData("uuid",uuid,RegisterView.this);
                            String returnString = Json.getReturnValue(new String(responseBody), "success");
                            // Gives true only for the text "true", ignoring case. On false the HUD
                            // is already gone, and the user stays here with no message.
                            Boolean success = new Boolean(returnString);
                            if (success){
                                // finish comes before startActivity, which is allowed because the
                                // activity stays usable until it is destroyed. As a result,
                                // pressing back in PerfectView skips this screen.
                                finish();
                                pushToPerfectView();
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.i("registerFailed", error + "");
                        SVProgressHUD.dismiss(RegisterView.this);
                        Toast.makeText(RegisterView.this,"注册失败!",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Each of the three listeners acts only on gaining focus and repaints all three fields.
        // Losing focus is ignored because the field that gains focus repaints them. No field is
        // highlighted before the first focus change.
        telText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    telText.setTextColor(getResources().getColor(R.color.white));
                    telBg.setBackgroundResource(R.drawable.remind_text_bg_selected);
                    telTitle.setTextColor(getResources().getColor(R.color.white));

                    passTitle.setTextColor(getResources().getColor(R.color.gray));
                    passText.setTextColor(getResources().getColor(R.color.gray));
                    passBg.setBackgroundResource(R.drawable.remind_text_bg_normal);

                    pass2Title.setTextColor(getResources().getColor(R.color.gray));
                    pass2Text.setTextColor(getResources().getColor(R.color.gray));
                    pass2Bg.setBackgroundResource(R.drawable.remind_text_bg_normal);
                }
            }
        });

        passText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    passText.setTextColor(getResources().getColor(R.color.white));
                    passBg.setBackgroundResource(R.drawable.remind_text_bg_selected);
                    passTitle.setTextColor(getResources().getColor(R.color.white));

                    telTitle.setTextColor(getResources().getColor(R.color.gray));
                    telText.setTextColor(getResources().getColor(R.color.gray));
                    telBg.setBackgroundResource(R.drawable.remind_text_bg_normal);

                    pass2Title.setTextColor(getResources().getColor(R.color.gray));
                    pass2Text.setTextColor(getResources().getColor(R.color.gray));
                    pass2Bg.setBackgroundResource(R.drawable.remind_text_bg_normal);
                }
            }
        });

        pass2Text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    pass2Text.setTextColor(getResources().getColor(R.color.white));
                    pass2Bg.setBackgroundResource(R.drawable.remind_text_bg_selected);
                    pass2Title.setTextColor(getResources().getColor(R.color.white));

                    passTitle.setTextColor(getResources().getColor(R.color.gray));
                    passText.setTextColor(getResources().getColor(R.color.gray));
                    passBg.setBackgroundResource(R.drawable.remind_text_bg_normal);

                    telTitle.setTextColor(getResources().getColor(R.color.gray));
                    telText.setTextColor(getResources().getColor(R.color.gray));
                    telBg.setBackgroundResource(R.drawable.remind_text_bg_normal);
                }
            }
        });

    }

    /**
     * The intent carries no extras, so nothing entered here reaches PerfectView through it.
     */
    protected void pushToPerfectView(){
        Intent perfectIntent = new Intent(RegisterView.this,PerfectView.class);
        startActivity(perfectIntent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_register_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // As in the profile screen, action_settings is consumed without doing anything, and other
        // items go to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
