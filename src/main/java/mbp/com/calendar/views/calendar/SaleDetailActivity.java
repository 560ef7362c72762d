/*
 * Shows one sale's detail image and lets the user add or cancel a local reminder for it. onCreate
 * reads the sale's id, images, name and a year, month and day from the launching intent, then
 * builds the title bar in settitle. settitle checks the stored reminders to decide whether the
 * button creates or deletes one. onCreate then loads the detail image and reports the sale as read
 * to the server. Creating goes through RemindTypeBlurFragment and the listener method here, which
 * stores a numbered reminder entry and schedules a JPush local notification. Deleting rewrites the
 * numbered entries from memory, and both paths finish the activity.
 */
package mbp.com.calendar.views.calendar;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;
import cn.salesuite.saf.utils.DateHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import mbp.com.calendar.R;
import mbp.com.calendar.staticVO.StaticData;
import mbp.com.calendar.utils.urlget.SharedPreferencesUtils;
import mbp.com.calendar.utils.urlget.UrlVO;
import mbp.com.calendar.views.reminds.blur.RemindTypeBlurFragment;

/**
 * 详细页面
 */
public class SaleDetailActivity extends Activity implements RemindTypeBlurFragment.RemindBlurFragmentButtonClickListener {
	private RelativeLayout detailtitlebar;// 详情标题栏
	private Button backbtn, addremindbtn;// 返回按钮、添加提醒按钮
	private TextView detailtitleTxt;// 详情标题
	private SimpleDraweeView advdetailimg;
	/**
	 * type "3" is written as remindType on every reminder created here; selectedTime is the
	 * "year-month-day" string built in onCreate.
	 */
	private String selectedTime,saleid, saleimg,listimg,salename,type="3";
	/**
	 * Stored reminders loaded in settitle; removenum is the index of the entry whose saleid
	 * matches this sale, the last one if several match.
	 */
	private ArrayList<HashMap<String,String>> remindlist=new ArrayList<HashMap<String,String>>();
	private int removenum;
	/**
	 * remindtype is "create" or "delete" as decided in settitle; remindTimeType keeps the type
	 * chosen in the fragment.
	 */
	private String remindtype,remindTimeType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_detail);
		Intent i = getIntent();
		saleid = i.getStringExtra("saleid");
		saleimg = i.getStringExtra("saleimg");
		listimg=i.getStringExtra("listimg");
		salename=i.getStringExtra("salename");
		String year=i.getStringExtra("year");
		String month=i.getStringExtra("month");
		String day=i.getStringExtra("day");
		// Parts are joined as given, unpadded: month "5" and day "9" end in "-5-9", and a missing
		// extra is joined as "null".
		selectedTime=year+"-"+month+"-"+day;
		// settitle compares stored reminders against saleid, so it must run after saleid is read.
		settitle();
		advdetailimg=(SimpleDraweeView)findViewById(R.id.advdetailimg);
		String imgurl = UrlVO.Host_Url + "media/" + saleimg;
		Uri uri = Uri.parse(imgurl); 
		advdetailimg.setImageURI(uri);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);  
        String imei = null;
        try {
            imei = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            // Without phone-state access (never granted to apps from Android 10) the read is sent
            // with no device id.
            e.printStackTrace();
        }
		setisRead(imei);
	}
	
	/*
	 * 设置已经阅读
	 */
	private void setisRead(String imei) {
		// The device id and sale id travel as query parameters; a null imei is appended as the
		// text "null".
		String getremindlistUrl = UrlVO.Host_Url + UrlVO.readadv_Url+"?imei="+imei+"&id="+saleid;
		try {
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(getremindlistUrl, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Only a successful reply saves the list image under the sale id key; a failed
					// request leaves nothing recorded.
					UrlVO.saveShareData(saleid, listimg, SaleDetailActivity.this);
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void RemindBlurFragmentButtonClickListener(String selectedType) {
		// An empty selection stores nothing and keeps the activity open.
		if (!selectedType.equals("")) {
			remindTimeType=selectedType;
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hhmmss");
			String date = sDateFormat.format(new Date());
			//保存到本地
			Map<String, String> editor= new HashMap<String, String>();
			editor.put("saleid", saleid);
			editor.put("iconName", "");
			editor.put("remindContent", salename);
			editor.put("remindType", type);
			editor.put("remindTime", selectedTime);
			editor.put("remindTimeType", remindTimeType);
			editor.put("relation", "");
			editor.put("img2", saleimg);
			editor.put("img1", listimg);
			String remindCount=UrlVO.getShareData("remindListCount",SaleDetailActivity.this);
			// The count is kept as a string: missing or empty starts at "1", otherwise it is
			// incremented, e.g. "4" becomes "5".
			if(remindCount==null||remindCount.equals("")){
				remindCount="1";
		        UrlVO.saveShareData("remindListCount",remindCount,SaleDetailActivity.this);
			}else{
				Integer rc=Integer.parseInt(remindCount);
				rc=rc+1;
		        UrlVO.saveShareData("remindListCount",String.valueOf(rc),SaleDetailActivity.this);
			}
			// Re-read so the entry key matches the stored count, e.g. count "5" gives key
			// "remindList5".
			remindCount=UrlVO.getShareData("remindListCount",SaleDetailActivity.this);
			String name="remindList"+("".equals(remindCount)?"1":remindCount);
			// 保存提醒
			SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(SaleDetailActivity.this,"remindList");
			sharedPreferencesUtils.setObject(name, editor);
			// The local notification fires at the selected date, under an id made from the sale id
			// so that cancelling the reminder can remove it.
			Date fireDate=DateHelper.parseDate(selectedTime);
			JPushLocalNotification jpush=new JPushLocalNotification();
	        jpush.setBroadcastTime(fireDate);
	        jpush.setNotificationId(saleid.hashCode());
	        JPushInterface.addLocalNotification(SaleDetailActivity.this, jpush);	
	        Toast.makeText(SaleDetailActivity.this, "创建提醒成功", Toast.LENGTH_LONG).show();
	        // Closing after creation means the button never has to switch to its cancel state on
	        // this screen.
	        this.finish();
		}
	}
	
	/*
	 * 详情页标题处理
	 */
	private void settitle() {
		detailtitlebar = (RelativeLayout) findViewById(R.id.detailtitlebar);
		backbtn = (Button) findViewById(R.id.backbtn);
		addremindbtn = (Button) findViewById(R.id.addremindbtn);
		detailtitleTxt = (TextView) findViewById(R.id.detailtitleTxt);
		StaticData.relativeLayoutnowscale(detailtitlebar, 88,0);
		StaticData.buttonnowscale(backbtn, 88,120);
		StaticData.buttonnowscale(addremindbtn, 88,120);

		// Any stored reminder whose saleid equals this sale switches the button to cancel mode.
		remindlist=UrlVO.getRemidNewData(SaleDetailActivity.this);
		remindtype="create";
		for(int j=0;j<remindlist.size();j++){
			if(remindlist.get(j).get("saleid").toString().equals(saleid)){
				addremindbtn.setText("取消提醒");
				remindtype="delete";
				removenum=j;
			}
		}
		addremindbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(remindtype.equals("create")){
				// This activity implements the fragment's listener interface; its
				// RemindBlurFragmentButtonClickListener method stores the new reminder.
				RemindTypeBlurFragment fragment = RemindTypeBlurFragment.newInstance(12, 5.0f, false, false, R.layout.remind_dialog_fragment); 
				fragment.show(getFragmentManager(), "RemindTypeBlurFragment2");
				}else{
					// Deleting lowers the count, wipes the whole "remindList" file, and drops the
					// matching entry from memory. It then rewrites entries 1..count from list
					// positions 0..count-1, so keys stay contiguous. For example, count 3 with
					// index 1 removed gives remindList1 = first and remindList2 = third.
					String remindCount=UrlVO.getShareData("remindListCount",SaleDetailActivity.this);
					Integer rc=Integer.parseInt(remindCount);
					rc=rc-1;
			        UrlVO.saveShareData("remindListCount",String.valueOf(rc),SaleDetailActivity.this);
					SharedPreferences prefs = getSharedPreferences("remindList", MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					// clear removes every stored reminder, not just this one, which is why the
					// loop below must rewrite all remaining entries.
					editor.clear(); // 清空获取的数据
					editor.commit();
					remindlist.remove(removenum);
					JPushInterface.removeLocalNotification(SaleDetailActivity.this, saleid.hashCode());
					for(int i=1;i<=rc;i++){
						SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(SaleDetailActivity.this,"remindList");
						sharedPreferencesUtils.setObject("remindList"+i, remindlist.get(i-1));
					}
					addremindbtn.setText("添加提醒");
			        Toast.makeText(SaleDetailActivity.this, "取消提醒成功", Toast.LENGTH_LONG).show();
			        finish();
				}
			}
		});
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/*
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		// The image view reference is dropped and an empty layout set before the activity is torn
		// down.
		advdetailimg=null;
		setContentView(R.layout.view_null);
		System.gc();
		super.onDestroy();
	}
}
