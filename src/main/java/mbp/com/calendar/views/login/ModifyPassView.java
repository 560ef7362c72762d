/*
 * Lets the user set a new password for the phone number received from ForgetView in the
 * "forget_tel" extra. onCreate reads that extra into postData, then getViews binds the widgets and
 * addAction attaches the listeners that depend on them. Tapping either password field calls
 * changeStyle to highlight it. The complete button validates the two entries, shows a spinner and
 * posts phone and password to HttpAddress.changepw; a reported success closes the screen.
 */
package mbp.com.calendar.views.login;

import android.app.Activity;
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
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import mbp.com.calendar.R;
import mbp.com.calendar.utils.HttpAddress;
import mbp.com.calendar.utils.urlget.Json;

/**
 * 修改密码界面
 */
public class ModifyPassView extends Activity {
    /**
     * postData is set once in onCreate and sent unchanged as the "phone" parameter; getStringExtra
     * gives null if the launching intent had no "forget_tel" extra.
     */
    private String postData;//接受上一个界面传过来的手机号
    private EditText passText,pass2Text;
    private ImageView passBg,pass2Bg;
    private TextView passTitle,pass2Title;
    private Button completeButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_modify_pass_view);
        // When launched from ForgetView, the number has already passed checkMobile there; nothing
        // here checks it again.
        postData = getIntent().getStringExtra("forget_tel");
        getViews();
        addAction();
    }

    protected void getViews(){
        passBg = (ImageView) findViewById(R.id.modify_pass_bg);
        passTitle = (TextView) findViewById(R.id.modify_pass_title);
        passText = (EditText) findViewById(R.id.modify_pass_text);
        pass2Bg = (ImageView) findViewById(R.id.modify_pass2_bg);
        pass2Title = (TextView) findViewById(R.id.modify_pass2_title);
        pass2Text = (EditText) findViewById(R.id.modify_pass2_text);
        completeButton = (Button) findViewById(R.id.modify_complete_button);
        Button backButton = (Button) findViewById(R.id.modify_fanhui);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void addAction(){
        // Highlighting is tied to clicks, not focus changes, so moving between fields with the
        // keyboard leaves the styling as it was.
        passText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStyle(0);
            }
        });
        pass2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStyle(1);
            }
        });
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 发送网络请求，对修改密码的操作进行提交
                 */
                if (StringUtils.isEmpty(passText.getText().toString())) {
                    Toast.makeText(ModifyPassView.this,"密码不能为空",Toast.LENGTH_SHORT).show();return;
                }
                // Validation order is an empty first password, then a mismatch. For example, "abc"
                // and "abd" fail here, and so does an empty second entry under a filled first one.
                if (!passText.getText().toString().equals(pass2Text.getText().toString())) {
                    Toast.makeText(ModifyPassView.this,"两次输入的密码不一致",Toast.LENGTH_SHORT).show();return;
                }
                // The spinner is shown only after both checks pass, so the early returns above
                // never leave it on screen.
                SVProgressHUD.show(ModifyPassView.this);
                RequestParams params = new RequestParams();
                params.put("phone",postData);
                params.put("password",passText.getText());
                // A new AsyncHttpClient is built on each click with no cookie store set, unlike
                // the login request, which uses AsynUtils.getInstence.
                AsyncHttpClient client = new AsyncHttpClient();
                client.post(HttpAddress.changepw, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
                        SVProgressHUD.dismiss(ModifyPassView.this);
                        // Inside onSuccess, a status other than 200 does nothing beyond dismissing
                        // the spinner. For a 200 status, "success" counts as true only if it reads
                        // "true" in any letter case.
                        if (statusCode == 200) {
                            Boolean isSuccess=new Boolean(Json.getReturnValue(new String(responseBody),"success"));
                            if(isSuccess){
                                // On success the screen closes and returns to the activity that
                                // launched it. On failure it stays open so the passwords can be
                                // edited and submitted again.
                                finish();
                                Toast.makeText(ModifyPassView.this,"修改密码成功",Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(ModifyPassView.this,"修改密码失败",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        //请求失败时退出进度条
                        SVProgressHUD.dismiss(ModifyPassView.this);
                        Toast.makeText(ModifyPassView.this,"修改密码失败",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 设置样式
     */
    protected void changeStyle(int index){
        // Index 0 highlights the first password field and index 1 the confirmation field. Each
        // case greys the other field so only one stays highlighted; other indexes change nothing.
        switch (index){
            case 0://密码输入框被选中
                passTitle.setTextColor(getResources().getColor(R.color.white));
                passBg.setBackgroundResource(R.drawable.remind_text_bg_selected);
                passText.setTextColor(getResources().getColor(R.color.white));
                pass2Title.setTextColor(getResources().getColor(R.color.gray));
                pass2Text.setTextColor(getResources().getColor(R.color.gray));
                pass2Bg.setBackgroundResource(R.drawable.remind_text_bg_normal);
                break;
            case 1://请再次输入密码输入框被选中
                pass2Title.setTextColor(getResources().getColor(R.color.white));
                pass2Bg.setBackgroundResource(R.drawable.remind_text_bg_selected);
                pass2Text.setTextColor(getResources().getColor(R.color.white));
                passTitle.setTextColor(getResources().getColor(R.color.gray));
                passText.setTextColor(getResources().getColor(R.color.gray));
                passBg.setBackgroundResource(R.drawable.remind_text_bg_normal);
                break;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_modify_pass_view, menu);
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
