/*
 * Signs a user in by phone number and password, stores the returned profile fields locally and
 * opens IndividualView. onCreate only calls getViews, which binds the widgets and attaches every
 * listener: back, forgot password (ForgetView), register (RegisterView), login, and focus
 * listeners that call changeTextColor to highlight the active field. The login click validates the
 * input, shows an SVProgressHUD spinner and posts the credentials to HttpAddress.LOGIN. Each of
 * the two response callbacks dismisses the spinner before doing anything else.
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

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import mbp.com.calendar.R;
import mbp.com.calendar.controller.ActivityController;
import mbp.com.calendar.utils.AsynUtils;
import mbp.com.calendar.utils.HttpAddress;
import mbp.com.calendar.utils.urlget.Json;
import mbp.com.calendar.utils.urlget.UrlVO;
import mbp.com.calendar.views.individual.IndividualView;

public class LoginView extends Activity {
    /**
     * Widgets are bound once in getViews and kept as fields because the click listeners, the focus
     * listeners and changeTextColor all read them later.
     */
    private EditText telText,passText;
    private ImageView telBg,passBg;
    private TextView telTitle,passTitle;
    private Button forgetButton,loginButton,registerButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login_view);

        getViews();
    }

    protected void getViews(){
        telText = (EditText) findViewById(R.id.login_tel_text);
        passText = (EditText) findViewById(R.id.pass_tel_text);
        telBg = (ImageView) findViewById(R.id.login_tel_bg);
        telTitle = (TextView) findViewById(R.id.login_tel_title);
        passBg = (ImageView) findViewById(R.id.pass_tel_bg);
        passTitle = (TextView) findViewById(R.id.pass_tel_title);
        forgetButton = (Button) findViewById(R.id.login_forget_button);
        loginButton = (Button) findViewById(R.id.login_login_button);
        registerButton = (Button) findViewById(R.id.login_register_button);
        Button backButton = (Button) findViewById(R.id.login_fanhui);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        forgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginView.this,ForgetView.class);
                startActivity(intent);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: phone format first, then both fields non-empty; only when
                // both pass does a request go out.
                if(!StringUtils.checkMobile(telText.getText().toString()))
                    Toast.makeText(LoginView.this,"手机号格式不正确",Toast.LENGTH_LONG).show();
                else{
                    if(StringUtils.isEmpty(telText.getText().toString())||StringUtils.isEmpty(passText.getText().toString())){
                        // return ends the click handler early; no spinner has been shown yet, so
                        // nothing needs dismissing.
                        Toast.makeText(LoginView.this,"手机号或密码不能为空",Toast.LENGTH_LONG).show();return;
                    }
                    else {
                        SVProgressHUD.show(LoginView.this);
                        RequestParams params = new RequestParams();
                        params.put("phone", telText.getText().toString());
                        params.put("password", passText.getText().toString());
                        // The client comes from AsynUtils.getInstence rather than being built
                        // here. A new PersistentCookieStore is attached on every login click, so
                        // cookies set by the login response are kept in loopj's on-device store.
                        AsyncHttpClient client = AsynUtils.getInstence();
                        //cookie设置
                        PersistentCookieStore myCookieStore = new PersistentCookieStore(LoginView.this);

                        client.setCookieStore(myCookieStore);
                        client.post(HttpAddress.LOGIN, params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                SVProgressHUD.dismiss(LoginView.this);
                                // A non-200 status or a null body inside onSuccess ends silently:
                                // the spinner is gone but no toast is shown.
                                if (statusCode == 200 && responseBody != null) {
                                    String s = new String(responseBody);
                                    // Boolean's String constructor yields true only for "true" in
                                    // any letter case, so "true" logs in, while "1", any other
                                    // text or null counts as a failed login.
                                    Boolean isSuccess = new Boolean(Json.getReturnValue(s, "success"));
                                    if (isSuccess) {
                                        // Each profile field from the response is saved under a
                                        // matching key through UrlVO.saveShareData, and "islogin"
                                        // is set to "1" as the signed-in marker.
                                        UrlVO.saveShareData("id", Json.getReturnValue(s, "id"), LoginView.this);
                                        UrlVO.saveShareData("name", Json.getReturnValue(s, "name"), LoginView.this);
                                        UrlVO.saveShareData("phone", Json.getReturnValue(s, "phone"), LoginView.this);
                                        UrlVO.saveShareData("gender", Json.getReturnValue(s, "gender"), LoginView.this);
                                        UrlVO.saveShareData("age", Json.getReturnValue(s, "age"), LoginView.this);
                                        UrlVO.saveShareData("birthday", Json.getReturnValue(s, "birthday"), LoginView.this);
                                        UrlVO.saveShareData("islogin", "1",LoginView.this);
                                        // LoginView is not finished after a successful login, so
                                        // it stays beneath IndividualView on the back stack.
                                        Intent intent = new Intent(LoginView.this, IndividualView.class);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(LoginView.this, "登录失败！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                SVProgressHUD.dismiss(LoginView.this);
                                // onFailure covers network errors and error status codes, and
                                // shows the same toast as a login the server rejected.
                                Toast.makeText(LoginView.this, "登录失败！", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is handed to ActivityController before RegisterView opens; the
                // forgot-password path does not do this.
                ActivityController.addActivity(LoginView.this);
                Intent intent = new Intent(LoginView.this,RegisterView.class);
                startActivity(intent);
            }
        });
        telText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus repaints. When focus moves between the two fields, the field
                // gaining it repaints both, so losing focus needs no handling.
                if(hasFocus)
                    changeTextColor(0);
            }
        });
        passText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    changeTextColor(1);
            }
        });
    }
    /**
     * 设置样式
     */
    protected void changeTextColor(int index){
        // Index 0 highlights the phone field and greys the password field; index 1 does the
        // reverse; any other index changes nothing. Each case sets all six widgets, so the
        // previous highlight is cleared.
        switch (index){
            case 0://手机号输入框被选中
                telText.setTextColor(getResources().getColor(R.color.white));
                telBg.setBackgroundResource(R.drawable.remind_text_bg_selected);
                telTitle.setTextColor(getResources().getColor(R.color.white));
                passTitle.setTextColor(getResources().getColor(R.color.gray));
                passText.setTextColor(getResources().getColor(R.color.gray));
                passBg.setBackgroundResource(R.drawable.remind_text_bg_normal);
                break;
            case 1://密码输入框被选中
                passText.setTextColor(getResources().getColor(R.color.white));
                passBg.setBackgroundResource(R.drawable.remind_text_bg_selected);
                passTitle.setTextColor(getResources().getColor(R.color.white));
                telTitle.setTextColor(getResources().getColor(R.color.gray));
                telText.setTextColor(getResources().getColor(R.color.gray));
                telBg.setBackgroundResource(R.drawable.remind_text_bg_normal);
                break;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login_view, menu);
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
