/*
 * Shows the details of one stored reminder, either a birthday or an anniversary, from ten string
 * extras passed in by the caller. onCreate binds and scales the views, reads the extras into
 * fields, and renders them with setotherData. It then asks the server for gift suggestions for the
 * reminder's date through setprestntData, whose callback fills the list through initlist. Edit
 * opens EditRemindActivity with request code 0, and a RESULT_OK reply replaces every field and
 * renders both parts again. Delete rewrites the locally stored reminder list without this entry,
 * cancels its push notification and closes the screen.
 */
package mbp.com.calendar.views.reminds;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import mbp.com.calendar.R;
import mbp.com.calendar.adapterPackage.AdvListAdapter;
import mbp.com.calendar.staticVO.StaticData;
import mbp.com.calendar.utils.urlget.Json;
import mbp.com.calendar.utils.urlget.SharedPreferencesUtils;
import mbp.com.calendar.utils.urlget.UrlVO;
import mbp.com.calendar.views.calendar.SaleDetailActivity;

/**
 * The string fields hold the reminder being shown, and every button handler and render method
 * reads them, so they must be set before the first render.
 */
public class RemindDetailActivity extends Activity {
	
	//返回
	private Button reminddetail_fanhui;
	//标题
	private TextView reminddetailtitle;
	//底下背景色
	private LinearLayout reminddetailback;
	//顶部颜色
	private ImageView reminddetailcolor;
	//人头像
	private SimpleDraweeView reminddetailimg;
	//人备注
	private TextView reminddetailtxt;
	//时间
	private TextView reminddetailtimetxt;
	//距离
	private TextView reminddetaillefttxt;
	//礼物图片
	private ImageView remindpresentnumimg;
	//礼物文字
	private TextView remindpresentnumtxt;
	//礼物列表
	private ListView remindpresentlist;
	//按钮背景
	private LinearLayout remindbtnback;
	//编辑按钮
	private Button remindeditbtn;
	//删除按钮
	private Button remindremovebtn;
	//编辑返回信息
	private String modelname,saleid,iconName,remindContent,remindType,remindTime,remindTimeType,relation,img2,img1;
	//解析网络数据
	private Json jsonGet = new Json();
	//礼物推荐列表
	private ArrayList<HashMap<String, Object>> salelist;
	//礼物列表适配器
	private AdvListAdapter advadapter;
	//本地存储数据
	private ArrayList<HashMap<String, String>> remindlist = new ArrayList<HashMap<String, String>>();
	//删除下标
	private int removenum;
	/**
	 * Binds and sizes the views, reads the extras, wires the three buttons, then renders the
	 * static part before starting the gift request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_detail);
		//返回
		reminddetail_fanhui = (Button)findViewById(R.id.reminddetail_fanhui);
		//标题
		reminddetailtitle = (TextView)findViewById(R.id.reminddetailtitle);
		//底下背景色
		reminddetailback = (LinearLayout)findViewById(R.id.reminddetailback);
		//顶部颜色
		reminddetailcolor = (ImageView)findViewById(R.id.reminddetailcolor);
		//人头像
		reminddetailimg = (SimpleDraweeView)findViewById(R.id.reminddetailimg);
		//人备注
		reminddetailtxt = (TextView)findViewById(R.id.reminddetailtxt);
		//时间
		reminddetailtimetxt = (TextView)findViewById(R.id.reminddetailtimetxt);
		//距离
		reminddetaillefttxt = (TextView)findViewById(R.id.reminddetaillefttxt);
		//礼物图片
		remindpresentnumimg = (ImageView)findViewById(R.id.remindpresentnumimg);
		//礼物文字
		remindpresentnumtxt = (TextView)findViewById(R.id.remindpresentnumtxt);
		//礼物列表
		remindpresentlist = (ListView)findViewById(R.id.remindpresentlist);
		//按钮背景
		remindbtnback = (LinearLayout)findViewById(R.id.remindbtnback);
		//编辑按钮
		remindeditbtn = (Button)findViewById(R.id.remindeditbtn);
		//删除按钮
		remindremovebtn = (Button)findViewById(R.id.remindremovebtn);
		
		//底部按钮背景
		StaticData.linearlayoutnowscale(remindbtnback,116,0);
		//编辑按钮
		StaticData.buttonnowscale(remindeditbtn,80,280);
		//删除按钮
		StaticData.buttonnowscale(remindremovebtn,80,280);
		//顶部背景
		StaticData.linearlayoutnowscale(reminddetailback,150,0);
		//人头像
		StaticData.imageviewnowscale(reminddetailimg,78,78);
		//礼物图片
		StaticData.imageviewnowscale(remindpresentnumimg,34,38);
		//返回按钮
		StaticData.buttonnowscale(reminddetail_fanhui,0,120);
		//接收传入的数据
		Intent i = getIntent();
		
		// remindType, relation, remindTime and modelname are used later without null checks, so
		// the caller is expected to supply all four.
		modelname = i.getStringExtra("modelname");
		saleid = i.getStringExtra("saleid");
		iconName = i.getStringExtra("iconName");
		remindContent = i.getStringExtra("remindContent");
		remindType = i.getStringExtra("remindType");
		remindTime = i.getStringExtra("remindTime");
		remindTimeType = i.getStringExtra("remindTimeType");
		relation = i.getStringExtra("relation");
		img2 = i.getStringExtra("img2");
		img1 = i.getStringExtra("img1");
		//返回的点击事件
		reminddetail_fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();			
			}
		});
		//删除按钮的点击事件
		remindremovebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//获取本地存储的数据
				remindlist = UrlVO.getRemidNewData(RemindDetailActivity.this);
				//获取本地存储数据的下标
				removenum = Integer.valueOf(modelname.substring("remindList".length()));
				//==============================================删除本地存储数据==============================================
				String remindCount = UrlVO.getShareData("remindListCount",RemindDetailActivity.this);
				// The index removed below is the number after "remindList" in modelname, so
				// remindList3 removes list position 2; the stored count must be a parseable
				// integer.
				Integer rc = Integer.parseInt(remindCount);
				// The new count is also the number of entries written back below, so it must equal
				// the list size after one removal.
				rc = rc-1;
				//1=====================================删除一个值
				UrlVO.saveShareData("remindListCount",String.valueOf(rc),RemindDetailActivity.this);
				// Wiping every key in the "remindList" file lets the loop below write fresh
				// consecutive keys, so no key past the new count is left behind; with 4 entries,
				// removing remindList2 rewrites remindList1 to remindList3 and nothing keeps
				// remindList4.
				SharedPreferences mySharePreferences = getSharedPreferences("remindList", MODE_PRIVATE);
				SharedPreferences.Editor e = mySharePreferences.edit();
				e.clear();
				e.commit();
				
				//2====================================删除本地数据相关的数据
				JPushInterface.removeLocalNotification(RemindDetailActivity.this, String.valueOf(remindlist.get(removenum-1).get("saleid")).hashCode());
				remindlist.remove(removenum-1);
				// Packs the remaining entries back into keys numbered from 1, so entry i-1 of the
				// list becomes key remindList+i and later entries move down by one.
				for(int i=1;i<=rc;i++){
					
					SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(RemindDetailActivity.this, "remindList");
					sharedPreferencesUtils.setObject("remindList"+i, remindlist.get(i-1));
				}
				//==============================================删除本地存储数据==============================================
				Toast.makeText(RemindDetailActivity.this, "取消提醒成功", Toast.LENGTH_LONG).show();
				//返回上一级
				finish();
			}
		});
		//编辑按钮的点击事件
		remindeditbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every field goes to the editor, and request code 0 is the value onActivityResult
				// checks for.
				Intent i = new Intent(RemindDetailActivity.this,EditRemindActivity.class);
				//将获得的intent中的数据填入编辑框
				i.putExtra("modelname", modelname);
				i.putExtra("saleid", saleid);
				i.putExtra("iconName", iconName);
				i.putExtra("remindContent", remindContent);
				i.putExtra("remindType", remindType);
				i.putExtra("remindTime", remindTime);
				i.putExtra("remindTimeType", remindTimeType);
				i.putExtra("relation", relation);
				i.putExtra("img2", img2);
				i.putExtra("img1", img1);
				startActivityForResult(i,0);
			}
		});
		// remindTime is split on "-" and needs at least three parts; a value a-b-c gives the query
		// "?year=a&month=b&day=c", and fewer parts throw ArrayIndexOutOfBoundsException.
		setotherData();
		setprestntData("?year="+remindTime.split("-")[0]+"&month="+remindTime.split("-")[1]+"&day="+remindTime.split("-")[2]);
	}
	
	/**
	 * Only a RESULT_OK reply to request 0 counts, and then all ten fields are replaced, modelname
	 * included, so a later delete uses the key the editor returned.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, or a cancelled edit, leaves the screen as it was.
		if(requestCode == 0){
			if(resultCode == RESULT_OK){
				modelname = data.getStringExtra("modelname");
				saleid = data.getStringExtra("saleid");
				iconName = data.getStringExtra("iconName");
				remindContent = data.getStringExtra("remindContent");
				remindType = data.getStringExtra("remindType");
				remindTime = data.getStringExtra("remindTime");
				remindTimeType = data.getStringExtra("remindTimeType");
				relation = data.getStringExtra("relation");
				img2 = data.getStringExtra("img2");
				img1 = data.getStringExtra("img1");
				
				setotherData();
				setprestntData("?year="+remindTime.split("-")[0]+"&month="+remindTime.split("-")[1]+"&day="+remindTime.split("-")[2]);
			}
		}
	}
	//请求礼物列表数据
	private void setprestntData(String dayurl){
		//礼物列表请求url
		String url = UrlVO.Host_Url+UrlVO.day_Url+dayurl;
		// The request runs asynchronously, and one of the two callbacks runs after onCreate or
		// onActivityResult has already returned.
		try{
			 AsyncHttpClient client = new AsyncHttpClient();
			   client.get(url, new AsyncHttpResponseHandler() {
			       @Override
			       public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// If decoding fails, response stays null and the check below leaves the
						// current list untouched.
						String response = null;
						try {
							response = new String(responseBody,"UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
							// A null or empty body keeps whatever list and adapter are already
							// shown.
							if(response != null && !response.equals("")){
								if(salelist != null){
									salelist.clear();
								}
								// The old list is cleared before a new one is allocated, which
								// also empties the list the previous adapter still holds.
								salelist = new ArrayList<HashMap<String, Object>>();
								String[] salekey = {"id","img1","img2","title"};
								// The keys requested here are the same four that initlist's click
								// handler reads back with toString.
								salelist = jsonGet.getnotitleJSONArray(salelist, response, salekey);
								
								initlist();
							}
			       }

			       // On failure the screen shows an empty list with the label "礼物推荐（0）" after the
			       // toast.
			       @Override
			       public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							Toast.makeText(RemindDetailActivity.this, "网络访问异常 ", Toast.LENGTH_LONG).show();	
							if(salelist != null){
								salelist.clear();
							}
							salelist = new ArrayList<HashMap<String, Object>>();
							initlist();
			       }
			   });
		  } catch (Exception e) {
		   e.printStackTrace();
		  }
	}
	//初始化礼物列表
	private void initlist(){
		// A list that arrives after onDestroy released the views is dropped.
		if (remindpresentlist == null) return;
		// The label shows the number of suggestions, so three results give "礼物推荐（3）".
		remindpresentnumtxt.setText("礼物推荐（"+salelist.size()+"）");
		advadapter = new AdvListAdapter(RemindDetailActivity.this, salelist);
		remindpresentlist.setAdapter(advadapter);
		// The handler reads the tapped row by position from the current salelist and sends the
		// three parts of remindTime, so a tap after an edit uses the new date.
		remindpresentlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
				// Each of the four keys must be present in the row, because toString is called on
				// each value without a null check.
				Intent i = new Intent(RemindDetailActivity.this,SaleDetailActivity.class);
				i.putExtra("saleid",salelist.get(pos).get("id").toString());
				i.putExtra("saleimg",salelist.get(pos).get("img2").toString());
				i.putExtra("listimg",salelist.get(pos).get("img1").toString());
				i.putExtra("salename",salelist.get(pos).get("title").toString());
				
				i.putExtra("year",remindTime.split("-")[0]);
				i.putExtra("month",remindTime.split("-")[1]);
				i.putExtra("day",remindTime.split("-")[2]);
				startActivity(i);
			}
		});
	}
	/**
	 * Type "1" paints green with the birthday title and type "2" paints pink with the anniversary
	 * title, while any other type updates only the date and the days left; relation "0" to "4"
	 * picks head_01 to head_05 and its label, and anything else gets head_06 with "其他".
	 */
	private void setotherData(){
		//设置时间
			reminddetailtimetxt.setText(remindTime);
			//判断提醒时什么类型
			if(remindType.equals("1")){
				//设置顶部背景色
				reminddetailcolor.setBackgroundColor(Color.parseColor("#00c853"));
				//设置距离的颜色
				reminddetaillefttxt.setTextColor(Color.parseColor("#00c853"));
				//设置标题
				reminddetailtitle.setText("生日");
				//设置人头像
				if(relation.equals("0")){
					//设置人头像
					reminddetailimg.setImageBitmap(StaticData.readBitMap(RemindDetailActivity.this, R.drawable.head_01));
					//设置提醒事项
					reminddetailtxt.setText(remindContent+"·闺蜜");
				}else if(relation.equals("1")){
					//设置人头像
					reminddetailimg.setImageBitmap(StaticData.readBitMap(RemindDetailActivity.this, R.drawable.head_02));
					//设置提醒事项
					reminddetailtxt.setText(remindContent+"·伴侣");
				}else if(relation.equals("2")){
					//设置人头像
					reminddetailimg.setImageBitmap(StaticData.readBitMap(RemindDetailActivity.this, R.drawable.head_03));
					//设置提醒事项
					reminddetailtxt.setText(remindContent+"·同事");
				}else if(relation.equals("3")){
					//设置人头像
					reminddetailimg.setImageBitmap(StaticData.readBitMap(RemindDetailActivity.this, R.drawable.head_04));
					//设置提醒事项
					reminddetailtxt.setText(remindContent+"·朋友");
				}else if(relation.equals("4")){
					//设置人头像
					reminddetailimg.setImageBitmap(StaticData.readBitMap(RemindDetailActivity.this, R.drawable.head_05));
					//设置提醒事项
					reminddetailtxt.setText(remindContent+"·长辈");
				}else{
					//设置人头像
					reminddetailimg.setImageBitmap(StaticData.readBitMap(RemindDetailActivity.this, R.drawable.head_06));
					//设置提醒事项
					reminddetailtxt.setText(remindContent+"·其他");
				}
				if(iconName != null && !iconName.equals("")){
					Uri uri = Uri.parse("file://" + iconName);
					reminddetailimg.setImageURI(uri);
				}
				
			//判断提醒是不是纪念日
			}else if(remindType.equals("2")){
				//设置标题
				reminddetailtitle.setText("纪念日");
				//设置顶部背景色
				reminddetailcolor.setBackgroundColor(Color.parseColor("#ec407a"));
				//设置距离的颜色
				reminddetaillefttxt.setTextColor(Color.parseColor("#ec407a"));
				//设置人头像
				if(relation.equals("0")){
					//设置人头像
					reminddetailimg.setImageBitmap(StaticData.readBitMap(RemindDetailActivity.this, R.drawable.head_01));
					//设置提醒事项
					reminddetailtxt.setText(remindContent+"·闺蜜");
				}else if(relation.equals("1")){
					//设置人头像
					reminddetailimg.setImageBitmap(StaticData.readBitMap(RemindDetailActivity.this, R.drawable.head_02));
					//设置提醒事项
					reminddetailtxt.setText(remindContent+"·伴侣");
				}else if(relation.equals("2")){
					//设置人头像
					reminddetailimg.setImageBitmap(StaticData.readBitMap(RemindDetailActivity.this, R.drawable.head_03));
					//设置提醒事项
					reminddetailtxt.setText(remindContent+"·同事");
				}else if(relation.equals("3")){
					//设置人头像
					reminddetailimg.setImageBitmap(StaticData.readBitMap(RemindDetailActivity.this, R.drawable.head_04));
					//设置提醒事项
					reminddetailtxt.setText(remindContent+"·朋友");
				}else if(relation.equals("4")){
					//设置人头像
					reminddetailimg.setImageBitmap(StaticData.readBitMap(RemindDetailActivity.this, R.drawable.head_05));
					//设置提醒事项
					reminddetailtxt.setText(remindContent+"·长辈");
				}else{
					//设置人头像
					reminddetailimg.setImageBitmap(StaticData.readBitMap(RemindDetailActivity.this, R.drawable.head_06));
					//设置提醒事项
					reminddetailtxt.setText(remindContent+"·其他");
				}
				if(iconName != null && !iconName.equals("")){
					Uri uri = Uri.parse("file://" + iconName);
					reminddetailimg.setImageURI(uri);
				}
			}
			// remindTime parses to local midnight and is compared with the current moment, so the
			// day count depends on the time of day.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间    
	        try {  
	           Date d1 = df.parse(remindTime);  
	          long diff = d1.getTime() - curDate.getTime();    
		
	          // One day is 86,400,000 ms, which fits in an int; the division truncates toward
	          // zero, so a reminder tomorrow seen at 18:00 today (6 h away) shows 0, one 30 h away
	          // shows 1, and yesterday at 18:00 (-42 h) shows -1.
	          long days = diff / (1000 * 60 * 60 * 24);    
	          
	       //设置距离的天数
				reminddetaillefttxt.setText(String.valueOf(days));
	        } catch(Exception exception) {     
	        
	        }  
	}
	//销毁
	@Override
	protected void onDestroy() {
		// Clears the view references before the framework teardown; initlist checks
		// remindpresentlist for null so that a late gift response does nothing.
		reminddetail_fanhui = null;
		reminddetailtitle = null;
		reminddetailback = null;
		reminddetailcolor = null;
		reminddetailimg = null;
		reminddetailtxt = null;
		reminddetailtimetxt = null;
		reminddetaillefttxt = null;
		remindpresentnumimg = null;
		remindpresentnumtxt = null;
		remindpresentlist = null;
		remindbtnback = null;
		remindeditbtn = null;
		remindremovebtn = null;
		// Swapping in an empty layout detaches the old view tree, and System.gc only asks the
		// runtime to collect it.
		setContentView(R.layout.view_null);
		  System.gc();
		super.onDestroy();
	}
}
