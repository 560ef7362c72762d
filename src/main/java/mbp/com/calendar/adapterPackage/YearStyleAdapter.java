/*
 * Renders one small month grid, turning each of the 42 day maps built by YearAllAdapter into a
 * text cell. Days outside the month keep their slot but are hidden. Days listed in
 * StaticData.selectdatalist get one of two backgrounds, picked by StaticData.getBig. Text colour
 * depends on the column and on the today flag.
 */
package mbp.com.calendar.adapterPackage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import mbp.com.calendar.R;
import mbp.com.calendar.staticVO.StaticData;

public class YearStyleAdapter extends BaseAdapter {
	private TextView tvtext;
	private Context context;
	private ViewHolder viewHolder;
	private ArrayList<HashMap<String, Object>> newdataarr;
	/**
	 * Month number as text; it is parsed with Integer.valueOf to colour the first and last
	 * columns.
	 */
	private String month;
	private ArrayList<String> dataarr = new ArrayList<String>();
	public YearStyleAdapter(Context context,
			ArrayList<HashMap<String, Object>> newdataarr,String month) {
		this.context = context;
		this.newdataarr = newdataarr;
		this.month=month;
	}

	@Override
	public int getCount() {
		return newdataarr.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvtext = (TextView) convertView.findViewById(R.id.tvtext);
			// Text scaling is applied once per inflated cell, and recycled cells keep it.
			StaticData.textviewnowscale(viewHolder.tvtext, 25, 25);
			convertView.setTag(viewHolder);
		} else {
		    viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvtext.setText(newdataarr.get(position).get("day").toString());
		// Padding cells are made invisible rather than removed, so they still occupy grid slots
		// and the month's first day stays under the right weekday.
		if((newdataarr.get(position).get("isthismonth").toString()).equals("false")){
			viewHolder.tvtext.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.tvtext.setVisibility(View.VISIBLE);
			boolean isselect=false;
			// Linear scan comparing this cell's yyyy-MM-dd string with each selected date; a match
			// anywhere in the list sets isselect.
			for(int i=0;i<StaticData.selectdatalist.size();i++){
				if((newdataarr.get(position).get("nowdate").toString()).equals((StaticData.selectdatalist.get(i)))){
					isselect=true;
				}
			}
			if(isselect){
				if(StaticData.getBig((newdataarr.get(position).get("nowdate").toString()))){
					viewHolder.tvtext.setBackgroundResource(R.drawable.lastsalepoint);
				}else{
					viewHolder.tvtext.setBackgroundResource(R.drawable.nextsalepoint);
				}
			}else{
				// Resource 0 clears any background a recycled cell carried over from a selected
				// day.
				viewHolder.tvtext.setBackgroundResource(0);
			}
		}
		// Columns 0 and 6 of each seven-cell row take the month's colour, matching the tinted
		// outer headers. Today's cell is yellow in any column, and the remaining cells are white.
		if(position%7==6||position%7==0){
			if((newdataarr.get(position).get("istoday").toString()).equals("true")){
				viewHolder.tvtext.setTextColor(Color.YELLOW);
			}else{
				if((Integer.valueOf(month))==1){
					viewHolder.tvtext.setTextColor(context.getResources().getColor(R.color.month1));
				}else if((Integer.valueOf(month))==2){
					viewHolder.tvtext.setTextColor(context.getResources().getColor(R.color.month2));
				}else if((Integer.valueOf(month))==3){
					viewHolder.tvtext.setTextColor(context.getResources().getColor(R.color.month3));
				}else if((Integer.valueOf(month))==4){
					viewHolder.tvtext.setTextColor(context.getResources().getColor(R.color.month4));
				}else if((Integer.valueOf(month))==5){
					viewHolder.tvtext.setTextColor(context.getResources().getColor(R.color.month5));
				}else if((Integer.valueOf(month))==6){
					viewHolder.tvtext.setTextColor(context.getResources().getColor(R.color.month6));
				}else if((Integer.valueOf(month))==7){
					viewHolder.tvtext.setTextColor(context.getResources().getColor(R.color.month7));
				}else if((Integer.valueOf(month))==8){
					viewHolder.tvtext.setTextColor(context.getResources().getColor(R.color.month8));
				}else if((Integer.valueOf(month))==9){
					viewHolder.tvtext.setTextColor(context.getResources().getColor(R.color.month9));
				}else if((Integer.valueOf(month))==10){
					viewHolder.tvtext.setTextColor(context.getResources().getColor(R.color.month10));
				}else if((Integer.valueOf(month))==11){
					viewHolder.tvtext.setTextColor(context.getResources().getColor(R.color.month11));
				}else if((Integer.valueOf(month))==12){
					viewHolder.tvtext.setTextColor(context.getResources().getColor(R.color.month12));
				}
			}
		}else{
			if((newdataarr.get(position).get("istoday").toString()).equals("true")){
				viewHolder.tvtext.setTextColor(Color.YELLOW);
			}else{
				viewHolder.tvtext.setTextColor(Color.WHITE);
			}
		}
		return convertView;
	}
	
	/**
	 * Holds the cell's single day TextView in its tag.
	 */
	public class ViewHolder {
		TextView tvtext;
	}
}
