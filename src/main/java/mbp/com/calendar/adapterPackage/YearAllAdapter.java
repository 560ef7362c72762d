/*
 * Builds the cards of a twelve-month year overview: each map in newdataarr becomes one small month
 * card, and its day grid is filled by a nested YearStyleAdapter. For every card, getView builds a
 * fixed list of 42 day maps (six rows of seven) from SpecialCalendar results for nowyear and the
 * entry's month. The days before and after the month are padded with the previous month's last
 * days and the next month's first days. It then tints the headers and sets the title and
 * background for that month. Tapping a card starts MonthActivity with the entry's year and month.
 */
package mbp.com.calendar.adapterPackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import mbp.com.calendar.R;
import mbp.com.calendar.staticVO.MyApplication;
import mbp.com.calendar.staticVO.NoScroolGridView;
import mbp.com.calendar.staticVO.SpecialCalendar;
import mbp.com.calendar.utils.urlget.UrlVO;
import mbp.com.calendar.views.calendar.MonthActivity;

public class YearAllAdapter extends BaseAdapter {
	private Context context;
	private ViewHolder viewHolder;
	/**
	 * One map per card. "month" must be text that Integer.valueOf accepts, and the values 1 to 12
	 * choose the titles and colours. "year" is read only for the click intent, because the grid
	 * itself is always built for nowyear.
	 */
	private ArrayList<HashMap<String, Object>> newdataarr;
	private ArrayList<String> dataarr = new ArrayList<String>();
	private YearStyleAdapter yearadapter;
	/**
	 * Together with nowyear these mark today: a cell is flagged only when year_c equals nowyear
	 * and the month and day also match.
	 */
	private int year_c;//当前年
	private int month_c;//当前月
	private int day_c;//当前日期
	private YearStyleAdapter calV;
	/**
	 * Scratch values that are overwritten at the start of each getView call; they carry nothing
	 * from one card to the next.
	 */
	private int dayOfWeek = 0;
	private int lastDaysOfMonth = 0; // 上一个月的总天数
	private boolean isLeapyear = false; // 是否为闰年
	private int daysOfMonth = 0; // 某月的天数
	private SpecialCalendar sc = null;
	private ArrayList<HashMap<String, Object>> dayarr;
	/**
	 * Year whose months are drawn; it drives the leap-year check, the first-cell offset and the
	 * year part of every nowdate string.
	 */
	private int nowyear;
	/**
	 * Only stores the references and date values; nothing is computed until getView.
	 */
	public YearAllAdapter(Context context,
			ArrayList<HashMap<String, Object>> newdataarr,int year_c,int month_c,int day_c,int nowyear) {
		this.context = context;
		this.newdataarr = newdataarr;
		this.year_c=year_c;
		this.month_c=month_c;
		this.day_c=day_c;
		this.nowyear=nowyear;
	}

	@Override
	public int getCount() {
		// One card per map in newdataarr.
		return newdataarr.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the map, so callers that need the data must
		// index newdataarr.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Cleared first so the holder always comes from this row's view, either freshly inflated
		// or taken from its tag.
		viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.month_style, null);
			viewHolder = new ViewHolder();
			viewHolder.datebackcontent = (LinearLayout) convertView.findViewById(R.id.datebackcontent);
			viewHolder.englishMonthTxt = (TextView) convertView.findViewById(R.id.englishMonthTxt);
			viewHolder.chineseMonthTxt = (TextView) convertView.findViewById(R.id.chineseMonthTxt);
			viewHolder.weektxt1 = (TextView) convertView.findViewById(R.id.weektxt1);
			viewHolder.weektxt2 = (TextView) convertView.findViewById(R.id.weektxt2);
			viewHolder.weektxt3 = (TextView) convertView.findViewById(R.id.weektxt3);
			viewHolder.weektxt4 = (TextView) convertView.findViewById(R.id.weektxt4);
			viewHolder.weektxt5 = (TextView) convertView.findViewById(R.id.weektxt5);
			viewHolder.weektxt6 = (TextView) convertView.findViewById(R.id.weektxt6);
			viewHolder.weektxt7 = (TextView) convertView.findViewById(R.id.weektxt7);
			viewHolder.monthgrid = (NoScroolGridView) convertView.findViewById(R.id.monthgrid);
			// The inner grid is disabled and made non-clickable, so it does no item selection;
			// opening a month is left to the listener on datebackcontent.
			viewHolder.monthgrid.setEnabled(false);
			viewHolder.monthgrid.setClickable(false);
			viewHolder.monthgrid.setSelected(false);
			// The size is set only when a card is first inflated: 251 by 213 multiplied by the
			// stored "highscale" and "nowscale" floats. For example, a highscale of 1.5 gives
			// 251*1.5 = 376.5, which the int cast truncates to a height of 376. Recycled cards
			// keep their size.
			ViewGroup.LayoutParams lp = viewHolder.datebackcontent.getLayoutParams();
			lp.height = (int)(251*Float.valueOf(UrlVO.getShareData("highscale", MyApplication.getInstance().getApplicationContext())));
			lp.width = (int)(213*Float.valueOf(UrlVO.getShareData("nowscale", MyApplication.getInstance().getApplicationContext())));
			viewHolder.datebackcontent.setLayoutParams(lp);
			convertView.setTag(viewHolder);
		} else {
		    viewHolder = (ViewHolder) convertView.getTag();
		}
		// Set on every call, not only on inflation, because a recycled card may now show another
		// position; the listener captures this call's final position. The context must be an
		// Activity for the cast in onClick to succeed.
		viewHolder.datebackcontent.setOnClickListener(new View.OnClickListener() {
			@Override
		    public void onClick(View v) {
				Intent intent=new Intent(context, MonthActivity.class);
				intent.putExtra("selectyear", newdataarr.get(position).get("year").toString());
				intent.putExtra("selectmonth", newdataarr.get(position).get("month").toString());
				((Activity) context).startActivity(intent);
			}
		});
		// Inputs for the grid, all computed against nowyear: the month's length, the number of
		// leading cells and the previous month's length.
		sc = new SpecialCalendar();
		isLeapyear = sc.isLeapYear(nowyear); // 是否为闰年
		daysOfMonth = sc.getDaysOfMonth(isLeapyear,Integer.valueOf(newdataarr.get(position).get("month").toString())); // 某月的总天数
		dayOfWeek = sc.getWeekdayOfMonth(nowyear, Integer.valueOf(newdataarr.get(position).get("month").toString())); // 某月第一天为星期几
		lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, (Integer.valueOf(newdataarr.get(position).get("month").toString()))-1); // 上一个月的总天数
		dayarr = new ArrayList<HashMap<String,Object>>();
		// Day number for the next-month cells that fill the grid after the current month ends.
		int j=1;
		// Always 42 cells, so every card has the same height whatever the month's start and
		// length. Example: dayOfWeek 3, daysOfMonth 31 and lastDaysOfMonth 30 give cells 0-2 = 28,
		// 29, 30 of the previous month, cells 3-33 = 1..31, and cells 34-41 = 1..8 of the next
		// month.
		for (int i = 0; i < 42; i++) {
			if (i < dayOfWeek) { // 前一个月
				// temp is the previous-month day shown in cell 0, chosen so the leading cells end
				// on that month's last day: 30 - 3 + 1 = 28.
				int temp = lastDaysOfMonth - dayOfWeek+1;
				HashMap<String,Object> yearmap = new HashMap<String, Object>();
				// "day" is stored as an Integer here but as a String for the current month;
				// YearStyleAdapter reads it through toString, so both forms work. The Boolean
				// flags are likewise read back as the strings "true" and "false".
				yearmap.put("day", temp + i);
				yearmap.put("isthismonth", false);
				yearmap.put("istoday", false);
				// January's leading days belong to December of the previous year, so both the year
				// and the month roll back.
				if ((Integer.valueOf(newdataarr.get(position).get("month").toString())) == 1) {
					yearmap.put("nowdate", String.valueOf(nowyear - 1)+"-"+"12"+"-"+ ((temp + i) > 9 ? String.valueOf(temp + i) : "0" + String.valueOf(temp + i)));
				} else {
					int nowmonth = (Integer.valueOf(newdataarr.get(position).get("month").toString())); 
					// Dates are written as yyyy-MM-dd with the month and day zero-padded, so 2 and
					// 5 become "02" and "05". YearStyleAdapter compares these strings exactly
					// against StaticData.selectdatalist, so the format must not change.
					yearmap.put("nowdate", String.valueOf(nowyear) +"-"+ ((nowmonth-1) > 9 ? String.valueOf(nowmonth-1) : "0" + String.valueOf(nowmonth-1)) +"-"+ ((temp + i) > 9 ? String.valueOf(temp + i) : "0" + String.valueOf(temp + i)));
				}
				dayarr.add(yearmap);
			} else if (i < daysOfMonth + dayOfWeek) { // 本月
				String day = String.valueOf(i - dayOfWeek + 1); // 得到的日期
				HashMap<String,Object> yearmap = new HashMap<String, Object>();
				yearmap.put("day", day);
				yearmap.put("isthismonth", true);
				// day_c is compared as text because day is a String here. Since year_c must equal
				// nowyear, only the card for the current year can show today.
				if (year_c ==nowyear && month_c == (Integer.valueOf(newdataarr.get(position).get("month").toString())) && String.valueOf(day_c).equals(day)) {
					yearmap.put("istoday", true);
				}
				else{
					yearmap.put("istoday", false);
				}
				int nowmonth = (Integer.valueOf(newdataarr.get(position).get("month").toString())); 
				yearmap.put("nowdate", String.valueOf(nowyear) +"-"+ (nowmonth > 9 ? String.valueOf(nowmonth) : "0" + String.valueOf(nowmonth)) +"-"+ (Integer.valueOf(day) > 9 ? day : "0" + day));
				dayarr.add(yearmap);
			} else { // 下一个月
				HashMap<String,Object> yearmap = new HashMap<String, Object>();
				yearmap.put("day", j);
				yearmap.put("isthismonth", false);
				yearmap.put("istoday", false);
				// December's trailing days roll into January of nowyear + 1.
				if ((Integer.valueOf(newdataarr.get(position).get("month").toString())) == 12) {
					yearmap.put("nowdate",String.valueOf(nowyear + 1)+"-"+"01"+"-"+(j > 9 ? String.valueOf(j) : "0" + String.valueOf(j)));
				} else {
					int nowmonth = (Integer.valueOf(newdataarr.get(position).get("month").toString())); 
					yearmap.put("nowdate", String.valueOf(nowyear) +"-"+ ((nowmonth+1) > 9 ? String.valueOf(nowmonth+1) : "0" + String.valueOf(nowmonth+1)) +"-"+ (j > 9 ? String.valueOf(j) : "0" + String.valueOf(j)));
				}
				dayarr.add(yearmap);
				// j advances only in this branch, so the first trailing cell is always day 1.
				j++;
			}
		}
		// A transparent selector keeps the grid cells from showing a highlight.
		viewHolder.monthgrid.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// A new child adapter is built on every call from this card's 42 cells and its month text,
		// which the child uses for column colouring.
		yearadapter = new YearStyleAdapter(context,dayarr,newdataarr.get(position).get("month").toString());
		viewHolder.monthgrid.setAdapter(yearadapter);
		// The month number selects the colour, the English and Chinese titles and the background.
		// weektxt1 and weektxt7, the outer header columns, get the same colour that
		// YearStyleAdapter gives the first and last grid columns.
		if((Integer.valueOf(newdataarr.get(position).get("month").toString()))==1){
			viewHolder.weektxt1.setTextColor(context.getResources().getColor(R.color.month1));
			viewHolder.weektxt7.setTextColor(context.getResources().getColor(R.color.month1));
			viewHolder.englishMonthTxt.setTextColor(context.getResources().getColor(R.color.month1));
			viewHolder.chineseMonthTxt.setTextColor(context.getResources().getColor(R.color.month1));
			viewHolder.englishMonthTxt.setText("Jan");
			viewHolder.chineseMonthTxt.setText("一月");
			viewHolder.datebackcontent.setBackgroundResource(R.drawable.month1);
		}else if((Integer.valueOf(newdataarr.get(position).get("month").toString()))==2){
			viewHolder.weektxt1.setTextColor(context.getResources().getColor(R.color.month2));
			viewHolder.weektxt7.setTextColor(context.getResources().getColor(R.color.month2));
			viewHolder.englishMonthTxt.setTextColor(context.getResources().getColor(R.color.month2));
			viewHolder.chineseMonthTxt.setTextColor(context.getResources().getColor(R.color.month2));
			viewHolder.englishMonthTxt.setText("Feb");
			viewHolder.chineseMonthTxt.setText("二月");
			viewHolder.datebackcontent.setBackgroundResource(R.drawable.month2);
		}else if((Integer.valueOf(newdataarr.get(position).get("month").toString()))==3){
			viewHolder.weektxt1.setTextColor(context.getResources().getColor(R.color.month3));
			viewHolder.weektxt7.setTextColor(context.getResources().getColor(R.color.month3));
			viewHolder.englishMonthTxt.setTextColor(context.getResources().getColor(R.color.month3));
			viewHolder.chineseMonthTxt.setTextColor(context.getResources().getColor(R.color.month3));
			viewHolder.englishMonthTxt.setText("Mar");
			viewHolder.chineseMonthTxt.setText("三月");
			viewHolder.datebackcontent.setBackgroundResource(R.drawable.month3);
		}else if((Integer.valueOf(newdataarr.get(position).get("month").toString()))==4){
			viewHolder.weektxt1.setTextColor(context.getResources().getColor(R.color.month4));
			viewHolder.weektxt7.setTextColor(context.getResources().getColor(R.color.month4));
			viewHolder.englishMonthTxt.setTextColor(context.getResources().getColor(R.color.month4));
			viewHolder.chineseMonthTxt.setTextColor(context.getResources().getColor(R.color.month4));
			viewHolder.englishMonthTxt.setText("Apr");
			viewHolder.chineseMonthTxt.setText("四月");
			viewHolder.datebackcontent.setBackgroundResource(R.drawable.month4);
		}else if((Integer.valueOf(newdataarr.get(position).get("month").toString()))==5){
			viewHolder.weektxt1.setTextColor(context.getResources().getColor(R.color.month5));
			viewHolder.weektxt7.setTextColor(context.getResources().getColor(R.color.month5));
			viewHolder.englishMonthTxt.setTextColor(context.getResources().getColor(R.color.month5));
			viewHolder.chineseMonthTxt.setTextColor(context.getResources().getColor(R.color.month5));
			viewHolder.englishMonthTxt.setText("May");
			viewHolder.chineseMonthTxt.setText("五月");
			viewHolder.datebackcontent.setBackgroundResource(R.drawable.month5);
		}else if((Integer.valueOf(newdataarr.get(position).get("month").toString()))==6){
			viewHolder.weektxt1.setTextColor(context.getResources().getColor(R.color.month6));
			viewHolder.weektxt7.setTextColor(context.getResources().getColor(R.color.month6));
			viewHolder.englishMonthTxt.setTextColor(context.getResources().getColor(R.color.month6));
			viewHolder.chineseMonthTxt.setTextColor(context.getResources().getColor(R.color.month6));
			viewHolder.englishMonthTxt.setText("June");
			viewHolder.chineseMonthTxt.setText("六月");
			viewHolder.datebackcontent.setBackgroundResource(R.drawable.month6);
		}else if((Integer.valueOf(newdataarr.get(position).get("month").toString()))==7){
			viewHolder.weektxt1.setTextColor(context.getResources().getColor(R.color.month7));
			viewHolder.weektxt7.setTextColor(context.getResources().getColor(R.color.month7));
			viewHolder.englishMonthTxt.setTextColor(context.getResources().getColor(R.color.month7));
			viewHolder.chineseMonthTxt.setTextColor(context.getResources().getColor(R.color.month7));
			viewHolder.englishMonthTxt.setText("July");
			viewHolder.chineseMonthTxt.setText("七月");
			viewHolder.datebackcontent.setBackgroundResource(R.drawable.month7);
		}else if((Integer.valueOf(newdataarr.get(position).get("month").toString()))==8){
			viewHolder.weektxt1.setTextColor(context.getResources().getColor(R.color.month8));
			viewHolder.weektxt7.setTextColor(context.getResources().getColor(R.color.month8));
			viewHolder.englishMonthTxt.setTextColor(context.getResources().getColor(R.color.month8));
			viewHolder.chineseMonthTxt.setTextColor(context.getResources().getColor(R.color.month8));
			viewHolder.englishMonthTxt.setText("Aug");
			viewHolder.chineseMonthTxt.setText("八月");
			viewHolder.datebackcontent.setBackgroundResource(R.drawable.month8);
		}else if((Integer.valueOf(newdataarr.get(position).get("month").toString()))==9){
			viewHolder.weektxt1.setTextColor(context.getResources().getColor(R.color.month9));
			viewHolder.weektxt7.setTextColor(context.getResources().getColor(R.color.month9));
			viewHolder.englishMonthTxt.setTextColor(context.getResources().getColor(R.color.month9));
			viewHolder.chineseMonthTxt.setTextColor(context.getResources().getColor(R.color.month9));
			viewHolder.englishMonthTxt.setText("Sep");
			viewHolder.chineseMonthTxt.setText("九月");
			viewHolder.datebackcontent.setBackgroundResource(R.drawable.month9);
		}else if((Integer.valueOf(newdataarr.get(position).get("month").toString()))==10){
			viewHolder.weektxt1.setTextColor(context.getResources().getColor(R.color.month10));
			viewHolder.weektxt7.setTextColor(context.getResources().getColor(R.color.month10));
			viewHolder.englishMonthTxt.setTextColor(context.getResources().getColor(R.color.month10));
			viewHolder.chineseMonthTxt.setTextColor(context.getResources().getColor(R.color.month10));
			viewHolder.englishMonthTxt.setText("Oct");
			viewHolder.chineseMonthTxt.setText("十月");
			viewHolder.datebackcontent.setBackgroundResource(R.drawable.month10);
		}else if((Integer.valueOf(newdataarr.get(position).get("month").toString()))==11){
			viewHolder.weektxt1.setTextColor(context.getResources().getColor(R.color.month11));
			viewHolder.weektxt7.setTextColor(context.getResources().getColor(R.color.month11));
			viewHolder.englishMonthTxt.setTextColor(context.getResources().getColor(R.color.month11));
			viewHolder.chineseMonthTxt.setTextColor(context.getResources().getColor(R.color.month11));
			viewHolder.englishMonthTxt.setText("Nov");
			viewHolder.chineseMonthTxt.setText("十一月");
			viewHolder.datebackcontent.setBackgroundResource(R.drawable.month11);
		}else if((Integer.valueOf(newdataarr.get(position).get("month").toString()))==12){
			viewHolder.weektxt1.setTextColor(context.getResources().getColor(R.color.month12));
			viewHolder.weektxt7.setTextColor(context.getResources().getColor(R.color.month12));
			viewHolder.englishMonthTxt.setTextColor(context.getResources().getColor(R.color.month12));
			viewHolder.chineseMonthTxt.setTextColor(context.getResources().getColor(R.color.month12));
			viewHolder.englishMonthTxt.setText("Dec");
			viewHolder.chineseMonthTxt.setText("十二月");
			viewHolder.datebackcontent.setBackgroundResource(R.drawable.month12);
		}
		return convertView;
	}
	
	/**
	 * Caches the card's views in the convertView tag so findViewById runs only when a card is
	 * inflated.
	 */
	public class ViewHolder {
		LinearLayout datebackcontent;
		TextView englishMonthTxt;
		TextView chineseMonthTxt;
		TextView weektxt1;
		TextView weektxt2;
		TextView weektxt3;
		TextView weektxt4;
		TextView weektxt5;
		TextView weektxt6;
		TextView weektxt7;
		NoScroolGridView monthgrid;
	}
}
