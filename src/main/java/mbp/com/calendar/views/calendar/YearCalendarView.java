/*
 * Shows a two-page year calendar: page 0 is the current year and page 1 the next. Each page is a
 * three-column grid of twelve month cells fed by YearAllAdapter. onCreate records screen scale
 * factors in StaticData and shared data, wires the personal and reminder buttons, and calls init.
 * init builds the pages with an empty StaticData.selectdatalist and starts fetching sale dates.
 * getYearData fills that list, then getNextYearData appends next year's dates, removes duplicates
 * and rebuilds both pages. A failed first request rebuilds them with an empty list.
 */
package mbp.com.calendar.views.calendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import mbp.com.calendar.R;
import mbp.com.calendar.adapterPackage.YearAllAdapter;
import mbp.com.calendar.staticVO.NoScroolGridView;
import mbp.com.calendar.staticVO.StaticData;
import mbp.com.calendar.utils.urlget.Json;
import mbp.com.calendar.utils.urlget.UrlVO;
import mbp.com.calendar.views.individual.IndividualView;
import mbp.com.calendar.views.login.LoginView;
import mbp.com.calendar.views.reminds.RemindListView;

public class YearCalendarView extends Activity implements ViewPager.OnPageChangeListener {

	private RelativeLayout yeartitlebar;
	private LinearLayout view1, dot;
	private ViewPager mPager;
	private TextView yeartitleTxt;
	private ArrayList<HashMap<String, Object>> datelist, nextdatelist;
	private Button todaybtn;
	private NoScroolGridView todaygridView, tomorrowgridView;
	private YearAllAdapter yearallAdapter, nextyeardapter;
	/**
	 * Updated from onPageSelected to the page the user moved to.
	 */
	private int currentItem = 1;
	private DisplayMetrics dm;
	private List<ImageView> dotList;
	/** 定义数组来存放View资源 */
	private ArrayList<NoScroolGridView> views;
	private ImageView homeviewimg;
	private Json jsonget = new Json();

	/**
	 * Taken once from the device clock in the constructor and never refreshed while the activity
	 * lives.
	 */
	private final String currentDate;
	private final int year_c;
	private final int month_c;
	private final int day_c;
	public YearCalendarView() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		currentDate = sdf.format(date);
		// Fixed substrings of the "yyyyMMdd" text: characters 0-3 give the year, 4-5 the month
		// (1-12) and 6-7 the day.
		year_c = Integer.parseInt(currentDate.substring(0, 4));
		month_c = Integer.parseInt(currentDate.substring(4, 6));
		day_c = Integer.parseInt(currentDate.substring(6, 8));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.year_calendar_activity);
		dm = getApplicationContext().getResources().getDisplayMetrics();
		// Scale factors are relative to a 640 x 1136 base layout, e.g. a 1080-pixel-wide screen
		// gives 1080 / 640 = 1.6875.
		float scarle = (float) dm.widthPixels / 640;
		float heightscarle = (float) dm.heightPixels / 1136;
		StaticData.nowscale = scarle;
		StaticData.highscale = heightscarle;
		StaticData.screenheight = dm.heightPixels;
		StaticData.screenwidth = dm.widthPixels;
		Button btn = (Button) findViewById(R.id.year_person_button);
		Button clock = (Button) findViewById(R.id.year_remind_button);
		// The same values are also persisted as strings in shared data.
		UrlVO.saveShareData("nowscale", String.valueOf(StaticData.nowscale),
				YearCalendarView.this);
		UrlVO.saveShareData("screenheight",
				String.valueOf(StaticData.screenheight), YearCalendarView.this);
		UrlVO.saveShareData("screenwidth",
				String.valueOf(StaticData.screenwidth), YearCalendarView.this);
		UrlVO.saveShareData("highscale",
				String.valueOf(StaticData.highscale), YearCalendarView.this);
		Typeface typefacetitle = Typeface.createFromAsset(getAssets(),
				"font/nelight.ttf");
		StaticData.setTypefacetitle(typefacetitle);

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an "islogin" value of "1" opens IndividualView; anything else opens
				// LoginView.
				if (UrlVO.getShareData("islogin",YearCalendarView.this).equals("1")) {
					Intent intent = new Intent(YearCalendarView.this,
							IndividualView.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(YearCalendarView.this,
							LoginView.class);
					startActivity(intent);
				}
			}
		});

		clock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YearCalendarView.this,
						RemindListView.class);
				startActivity(intent);
			}
		});
		init();
	}

	private void init() {
		yeartitleTxt = (TextView) findViewById(R.id.yeartitleTxt);
		todaybtn = (Button) findViewById(R.id.todaybtn);
		yeartitlebar = (RelativeLayout) findViewById(R.id.yeartitlebar);
		StaticData.relativeLayoutnowscale(yeartitlebar, 88, 0);
		StaticData.buttonnowscale(todaybtn, 88, 115);
		yeartitleTxt.setTypeface(StaticData.getTypefacetitle());
		yeartitleTxt.setText(String.valueOf(year_c));
		todaybtn.setOnClickListener(new todayclick());
		// The list is reset so the first pages are built with no sale dates before any network
		// reply.
		if (StaticData.selectdatalist != null)
			StaticData.selectdatalist.clear();
		StaticData.selectdatalist = new ArrayList<String>();
		// initdata must run before initViewPager, which hands datelist and nextdatelist to the
		// adapters.
		initdata();
		initViewPager();
		getYearData();
	}

	/**
	 * 获取年份数据
	 */
	private void getYearData() {
		String getyearUrl = UrlVO.Host_Url + UrlVO.year_Url;
		try {
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(getyearUrl, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String response = null;
					try {
						// If decoding fails, response stays null and the reply is ignored.
						response = new String(responseBody, "UTF-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					// An empty reply keeps the list from init and never requests the next year.
					if (response != null && !response.equals("")) {
						if (StaticData.selectdatalist != null)
							StaticData.selectdatalist.clear();
						StaticData.selectdatalist = new ArrayList<String>();
						// 解析JSON
						ArrayList<String> newselectarr = new ArrayList<String>();
						// The reply is split into element strings, and each element is parsed
						// again. Its first two values go to StaticData.alldate, and every string
						// alldate returns is appended.
						newselectarr = jsonget.getJSONnonamekeytitle(
								newselectarr, response);
						for (int i = 0; i < newselectarr.size(); i++) {
							ArrayList<String> onesalelist = new ArrayList<String>();
							onesalelist = jsonget.getJSONnonamekeytitle(
									onesalelist, newselectarr.get(i).toString());
							StaticData.selectdatalist.addAll(StaticData
									.alldate(
											onesalelist.get(0).toString(),
											onesalelist.get(1)
													.toString()));
						}
						// The grids are not rebuilt here. They are rebuilt once the next-year
						// request has answered, with its dates merged in when it succeeded.
						getNextYearData();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// A failed current-year request rebuilds both pages with no sale dates and
					// skips the next-year request.
					Log.e("onfailure", "111");
					if (StaticData.selectdatalist != null)
						StaticData.selectdatalist.clear();
					StaticData.selectdatalist = new ArrayList<String>();
					initdata();
					initViewPager();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取下一个年份数据
	 */
	private void getNextYearData() {
		// Same endpoint as getYearData, with year set to the year after year_c.
		String getyearUrl = UrlVO.Host_Url + UrlVO.year_Url + "?year="
				+ (year_c + 1);
		try {
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(getyearUrl, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String response = null;
					try {
						response = new String(responseBody, "UTF-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					if (response != null && !response.equals("")) {
						// 解析JSON
						ArrayList<String> newselectarr = new ArrayList<String>();
						newselectarr = jsonget.getJSONnonamekeytitle(
								newselectarr, response);
						for (int i = 0; i < newselectarr.size(); i++) {
							ArrayList<String> onesalelist = new ArrayList<String>();
							onesalelist = jsonget.getJSONnonamekeytitle(
									onesalelist, newselectarr.get(i).toString());
							// Appends into the list already filled by getYearData, so both years
							// share one list.
							StaticData.selectdatalist.addAll(StaticData
									.alldate(
											onesalelist.get(0).toString(),
											onesalelist.get(1)
													.toString()));
						}
						// Duplicates are removed before the grids are rebuilt from the merged
						// list.
						RemoveSame(StaticData.selectdatalist);
						initdata();
						initViewPager();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					Log.e("onfailure", "111");
					// The current year's dates are shown without the next year's.
					RemoveSame(StaticData.selectdatalist);
					initdata();
					initViewPager();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 去除重复
	 */
	private void RemoveSame(ArrayList<String> list) {
		// Keeps the first occurrence of each value in its original order, in place. After a
		// removal, j is decremented so the element shifted into slot j is still checked. For
		// example, [a, b, a, a] becomes [a, b].
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = i + 1; j < list.size(); j++) {
				if (list.get(i).equals(list.get(j))) {
					list.remove(j);
					j--;
				}
			}
		}
	}

	/*
	 * 初始化年份分页
	 */
	private void initViewPager() {
		// Rebuilds both pages from scratch on each call: it clears the pager's children, makes new
		// grids and adapters, and returns to page 0.
		if (mPager != null)
			mPager = null;
		mPager = (ViewPager) findViewById(R.id.viewpager);
		mPager.removeAllViews();
		mPager.setEnabled(false);
		mPager.setClickable(false);
		if (views != null)
			views.clear();
		views = new ArrayList<NoScroolGridView>();
		// Three columns lay the twelve months out in four rows.
		addtodGridView(3);
		if (yearallAdapter != null)
			yearallAdapter = null;
		// The last argument is the year shown on the page: year_c here and year_c + 1 for the
		// second page.
		yearallAdapter = new YearAllAdapter(YearCalendarView.this, datelist,
				year_c, month_c, day_c, year_c);
		todaygridView.setAdapter(yearallAdapter);
		views.add(todaygridView);
		addtomGridView(3);
		if (nextyeardapter != null)
			nextyeardapter = null;
		nextyeardapter = new YearAllAdapter(YearCalendarView.this, nextdatelist,
				year_c, month_c, day_c, year_c + 1);
		tomorrowgridView.setAdapter(nextyeardapter);
		views.add(tomorrowgridView);
		mPager.setAdapter(new myPagerAdapter());
		// A rebuild after the data arrives puts the user back on the current-year page.
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Page 0 shows the current year in the title, page 1 the next year.
		if (position == 0) {
			yeartitleTxt.setText(String.valueOf(year_c));
		} else if (position == 1) {
			yeartitleTxt.setText(String.valueOf(year_c + 1));
		}
		currentItem = position;
		// Jumps to the selected page without smooth scrolling.
		mPager.setCurrentItem(currentItem, false);

	}

	/**
	 * Builds twelve maps per year, each with "year" and "month" 1-12.
	 */
	private void initdata() {
		if (datelist != null)
			datelist.clear();
		datelist = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 12; i++) {
			HashMap<String, Object> nowyearmap = new HashMap<String, Object>();
			nowyearmap.put("year", year_c);
			nowyearmap.put("month", i + 1);
			datelist.add(nowyearmap);
		}
		if (nextdatelist != null)
			nextdatelist.clear();
		nextdatelist = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 12; i++) {
			HashMap<String, Object> newyearmap = new HashMap<String, Object>();
			newyearmap.put("year", year_c + 1);
			newyearmap.put("month", i + 1);
			nextdatelist.add(newyearmap);
		}
	}

	private class todayclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Opens MonthActivity on the current year and month, passed as string extras.
			Intent intent = new Intent(YearCalendarView.this, MonthActivity.class);
			intent.putExtra("selectyear", String.valueOf(year_c));
			intent.putExtra("selectmonth", String.valueOf(month_c));
			startActivity(intent);
		}
	}

	/**
	 * Each page object is the grid view itself, so isViewFromObject is an identity check on the
	 * views list.
	 */
	class myPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));

		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));

			// The returned grid is the key later matched in isViewFromObject and removed in
			// destroyItem.
			return views.get(position);
		}

	}

	/**
	 * 第一页，本年
	 */
	private void addtodGridView(int num) {
		if (todaygridView != null)
			todaygridView = null;
		// Each grid fills the screen, with column width = width / num, e.g. 1080 / 3 = 360 pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				dm.widthPixels, dm.heightPixels);
		todaygridView = new NoScroolGridView(YearCalendarView.this);
		todaygridView.setNumColumns(num);
		todaygridView.setColumnWidth(dm.widthPixels / num);
		todaygridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		todaygridView.setGravity(Gravity.CENTER_VERTICAL);
		todaygridView.setVerticalSpacing(1);
		todaygridView.setHorizontalSpacing(1);
		todaygridView.setLayoutParams(params);
	}

	/**
	 * 第二页，下一年
	 */
	private void addtomGridView(int num) {
		if (tomorrowgridView != null)
			tomorrowgridView = null;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				dm.widthPixels, dm.heightPixels);
		tomorrowgridView = new NoScroolGridView(YearCalendarView.this);
		tomorrowgridView.setNumColumns(num);
		tomorrowgridView.setColumnWidth(dm.widthPixels / num);
		tomorrowgridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		tomorrowgridView.setGravity(Gravity.CENTER_VERTICAL);
		tomorrowgridView.setVerticalSpacing(1);
		tomorrowgridView.setHorizontalSpacing(1);
		tomorrowgridView.setLayoutParams(params);
	}

	@Override
	protected void onPause() {
		// A garbage collection is requested each time the activity is paused.
		System.gc();
		super.onPause();
	}
}
