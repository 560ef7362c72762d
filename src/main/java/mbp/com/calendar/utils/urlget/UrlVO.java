/*
 * Holds the server base address and the endpoint path segments as public, non-final static
 * strings. It also wraps SharedPreferences for small values that persist on the device. Single
 * values go in the "main" preferences file and are read back with an empty-string default. Lists
 * are stored as a size (or count) entry plus keys with the index appended, and readers loop over
 * that count to rebuild them. The reminder readers rebuild RemindModel objects or string maps from
 * these indexed entries, working out days left from the stored date.
 */
package mbp.com.calendar.utils.urlget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mbp.com.calendar.views.reminds.model.RemindModel;

@SuppressLint({ "WorldReadableFiles", "WorldWriteableFiles" })
public class UrlVO {

	// The base address comes from the calendar.server system property, with a built-in fallback
	// when the property is absent.
	public static String Host_Url=System.getProperty("calendar.server", "http://203.0.113.10:8091/");// -Dcalendar.server=http://127.0.0.1:PORT/ points it at another server
	public static String year_Url="foryear/";
	public static String day_Url="forday/";
	public static String readadv_Url="readdiscount/";//广告点击获取点赞数
	public static String JSESSIONID="";
	public static String Code_Url="createtoken/";//获取验证码 注册，忘的密码
	public static String Res_Url="reg/";//注册
	public static String Forget_Url="forgetpw/";//忘记密码
	public static String Login_Url="login/";//登录
	public static String AciList_Url="getsportlist/";//获取免费活动列表
	public static String AciDetail_Url="getsportdetail/";//获取免费活动详情
	public static String AciYetCancel_Url="cancelsport/";//取消报名
	public static String AciYetJoin_Url="JoinSport/";//活动报名
	public static String AciYetQuit_Url="quitsport/";//退出报名
	public static String AciVote_Url="votesport/";//活动投票
	public static String AciMessList_Url="getcommentlist/";//免费活动留言列表
	public static String friendList_Url="getfriendlist/";//获取好友列表
	public static String MuseBanner_Url="getbanner/";//获取滚动横幅列表
	public static String MuseList_Url="getidealist/";//获取灵感列表
	public static String MuseDetail_Url="getideadetail/";//获取灵感详情
	public static String MuseZan_Url="upidea/";//灵感点赞
	public static String MuseRemZan_Url="RemoveUpIdea/";//取消灵感点赞
	public static String MuseCol_Url="colidea/";//收藏
	public static String MuseRemCol_Url="RemoveColIdea/";//取消收藏
	public static String MuseDetailList_Url="GetIdeaCommentList/";//获取灵感留言
	public static String MuseComm_Url="makeideacomment/";
	public static String MuseReport_Url="downidea/";
	public static String Me_Url="getuserdata/";//获取用户数据
	public static String Version_Url="getversion/";
	public static String ChangePSW_Url="modifypw/";
	public static String Idea_Url="makeoption/";
	public static String ChangeData_Url="updateuserdata/";
	public static String CollectMuse_Url="myidea/";
	public static String aciORjoin_Url="mysport/";
	public static String Friend_Url="getfrienddata/";//获取好友信息列表
	
		public static final String DATA_URL = "/data/test/";
		public static final String SHARED_MAIN = "main";
		public static final String SHARED_MAIN_XML = "test.xml";

		 public static final String KEY_NAME="name" ;
		 public static final String KEY_NUMBER = "number";
		 
		
		// This is a cached handle that is shared by every helper. Each method reassigns it before
		// use, so no method depends on an earlier call having set it.
		private static SharedPreferences mShared = null;

		// 保存共享信息
		public static void saveShareData(String keyname, String key, Context context) {
			mShared = context.getSharedPreferences(SHARED_MAIN, Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = mShared.edit();

			editor.putString(keyname, key);

			// commit writes synchronously, so the value is on disk before this method returns.
			editor.commit();
		}

		// 根据key取共享信息
		public  static String getShareData(String keyname,Context context) {
			mShared = context.getSharedPreferences(SHARED_MAIN, Context.MODE_PRIVATE);
			// A missing key yields the empty string, which getRemidNewData treats as "nothing
			// stored".
			String name = mShared.getString(keyname, "");
			Log.i("zoey", "name:" + name);
			return name;
		}
		
		// 清空共享信息
		public static void clearShareData(String keyname,Context context) {
			mShared = context.getSharedPreferences(SHARED_MAIN, Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = mShared.edit();

			editor.remove(keyname);
			editor.commit();

		}
		
		// 保存选择信息
		@SuppressWarnings("deprecation")
		public static void savelistData(List<Map<Integer, Boolean>> listA,Context context) {
			SharedPreferences.Editor editor = context.getSharedPreferences("listselect",
			Context.MODE_PRIVATE).edit();
			// Clearing the whole listselect file first stops entries from an earlier, longer list
			// from lingering past the new size.
			editor.clear();
			editor.putInt("size", listA.size());
			for (int i = 0; i < listA.size(); i++)
			{
				editor.remove("isexist"+ i);
				// This stores the Boolean held under key i of the i-th map, as the text "true" or
				// "false". Each map must therefore contain its own index as a key.
				editor.putString("isexist"+i, listA.get(i).get(i).toString());
			}
			editor.commit();
		}

		// 取选择信息
	@SuppressWarnings("deprecation")
	public static ArrayList<Map<Integer, Boolean>> getlistData(
				Context context) {
			SharedPreferences sp = context.getSharedPreferences("listselect",
					Context.MODE_PRIVATE);
			int size = sp.getInt("size",0);
			ArrayList<Map<Integer, Boolean>> list = new ArrayList<Map<Integer, Boolean>>();
			if (size == 0) 
			{
				list = new ArrayList<Map<Integer, Boolean>>();
			} 
			else 
			{
				for (int j = 0; j < size; ++j) 
				{
					Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
					// A missing entry gives "", and Boolean.valueOf turns that into false. Each
					// rebuilt map holds one entry keyed by its index, matching the save format.
					map.put(j, Boolean.valueOf(sp.getString("isexist"+j, "")));
					list.add(map);
				}
			}
			
			return list;
		}
	
		//取提醒数据
		public  static ArrayList<RemindModel> getRemidData(
				Context context) {
			    SharedPreferences sp = context.getSharedPreferences("remindlist",Context.MODE_PRIVATE);
				int size = sp.getInt("size",0);
				
				ArrayList<RemindModel> list = new ArrayList<RemindModel>();
				if (size == 0) {
					list = new ArrayList<RemindModel>();
				} else {
					for (int j = 0; j < size; ++j) {
						RemindModel model=new RemindModel();
						// Absent fields fall back to 0, "people" or "", so a partly written entry
						// still builds a model.
						model.iconName=sp.getInt("iconName"+j,0);
						model.remindName=sp.getString("remindName"+j,"people"); 
						model.remindContent=sp.getString("remindContent"+j,"");
						model.remindType=sp.getInt("remindType"+j,0);
						model.remindTime=sp.getString("remindTime"+j,"");  
						
						 // The date is parsed at midnight in the default time zone.
						 SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd" );  
						        Date d1;					
								try {
									d1 = format.parse(model.remindTime);
								
								Date curDate =  new Date(System.currentTimeMillis());
								// Integer division truncates toward zero. A reminder 1.5 days
								// ahead gives 1. A reminder dated today, checked at noon, gives
								// -0.5, which becomes 0.
								long days = (d1. getTime()-curDate.getTime())/( 60 * 60 * 24 * 1000  ); 
								model.leftDays=String.valueOf(days);
								} catch (ParseException e) {
									e.printStackTrace();
								}
								list.add(model);
					}
				}

				return list;
			}
		
		
		
	    
		public  static ArrayList<HashMap<String, String>> getRemidNewData(
				Context context) {

			// The count is stored as text in the "main" file, not as an int.
			String  icount= getShareData("remindListCount",context);
			
			ArrayList<HashMap<String, String>> list;
			if(icount!="")
			{
			// A non-numeric count makes parseInt throw NumberFormatException.
			Integer ic = Integer.parseInt(icount);
			list = new ArrayList<HashMap<String, String>>();
			SharedPreferencesUtils sp=new SharedPreferencesUtils(context, "remindList");
			// These entries are numbered from 1, unlike the 0-based keys in the other lists.
			for(int count=1;count<=ic;count++)
			{	
				HashMap<String, String> model = sp.getObject("remindList" + count, HashMap.class);
				list.add(model);
			}
			
			}else
			{
				list = new ArrayList<HashMap<String, String>>();
			}
			


			return list;
			}
		
		
		
		
}
