/*
 * Binds a list of reminder maps to rows of the remind_adapter layout, recycling row views through
 * a ViewHolder kept in each view's tag. getView colours a row by remindType. For types 1 and 2 it
 * picks a default avatar and relation label, and it uses a sale icon otherwise. It swaps in a
 * local file as the avatar when iconName is set, and it shows the whole days left until
 * remindTime. Clicking a row opens the sale detail screen for type 3 and the reminder detail
 * screen for every other type, passing the map's fields as intent extras.
 */
package mbp.com.calendar.views.reminds.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import mbp.com.calendar.R;
import mbp.com.calendar.staticVO.StaticData;
import mbp.com.calendar.utils.CacheUtils;
import mbp.com.calendar.views.calendar.SaleDetailActivity;
import mbp.com.calendar.views.reminds.RemindDetailActivity;

public class RemindAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private int resourceId;
    /**
     * Kept by reference as passed in, so later changes to the caller's list appear after
     * notifyDataSetChanged.
     */
    private List<Map<String, String>> lists;
    private Context mcontent;

    public RemindAdapter(Context context, int textViewResourceId, ArrayList<Map<String,String>> objects) {
        this.resourceId = textViewResourceId;
        this.mInflater = LayoutInflater.from(context);
        this.lists = objects;
        mcontent = context;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    /**
     * Overwritten by every getItem and getView call, so it describes only the row being handled at
     * that moment.
     */
    private Map<String,String> model;
    @Override
    public Object getItem(int position) {
        this.model = lists.get(position);
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        this.model = lists.get(position);
        final View view;
        final ViewHolder viewHolder;
        // Only a freshly inflated row is looked up and scaled; recycled rows reuse the holder from
        // their tag, so each field below must be set on every call to overwrite the previous row's
        // values.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.remind_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.remindback = (LinearLayout) view.findViewById(R.id.remindback);
            viewHolder.remindName = (TextView) view.findViewById(R.id.remind_adapter_text);
            viewHolder.remindContent = (TextView) view.findViewById(R.id.remind_adapter_time_text);
            viewHolder.icon = (SimpleDraweeView) view.findViewById(R.id.remind_adapter_image);
            viewHolder.leftDays = (TextView) view.findViewById(R.id.remind_adapter_leftday_text);
            viewHolder.remind_adapter_color = (ImageView) view.findViewById(R.id.remind_adapter_color);
            StaticData.imageviewnowscale(viewHolder.icon, 78, 78);
            StaticData.linearlayoutnowscale(viewHolder.remindback, 150, 0);
            view.setTag(viewHolder);


        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.remindContent.setText(model.get("remindTime"));
        new CacheUtils(mcontent);
        //头像文件路径
        String name = model.get("iconName");

        // Choices are made by string comparison, so remindType and, for types 1 and 2, relation
        // must be present. Relations 0 to 4 map to head_01 to head_05 with a matching label, and
        // anything else maps to head_06.
        if(model.get("remindType").equals("1")){
            viewHolder.remind_adapter_color.setBackgroundColor(Color.parseColor("#00c853"));
            viewHolder.leftDays.setTextColor(Color.parseColor("#00c853"));
            if(model.get("relation").equals("0")){
                viewHolder.icon.setImageBitmap(StaticData.readBitMap(mcontent, R.drawable.head_01));
                viewHolder.remindName.setText(model.get("remindContent")+"·闺蜜");
            }else if(model.get("relation").equals("1")){
                viewHolder.icon.setImageBitmap(StaticData.readBitMap(mcontent, R.drawable.head_02));
                viewHolder.remindName.setText(model.get("remindContent")+"·伴侣");
            }else if(model.get("relation").equals("2")){
                viewHolder.icon.setImageBitmap(StaticData.readBitMap(mcontent, R.drawable.head_03));
                viewHolder.remindName.setText(model.get("remindContent") + "·同事");
            }else if(model.get("relation").equals("3")){
                viewHolder.icon.setImageBitmap(StaticData.readBitMap(mcontent, R.drawable.head_04));
                viewHolder.remindName.setText(model.get("remindContent")+"·朋友");
            }else if(model.get("relation").equals("4")){
                viewHolder.icon.setImageBitmap(StaticData.readBitMap(mcontent, R.drawable.head_05));
                viewHolder.remindName.setText(model.get("remindContent")+"·长辈");
            }else{
                viewHolder.icon.setImageBitmap(StaticData.readBitMap(mcontent, R.drawable.head_06));
                viewHolder.remindName.setText(model.get("remindContent")+"·其他");
            }

            // A non-empty iconName is treated as an absolute file path and overrides the default
            // avatar just set.
            if(name==null||name.equals("")){
            }else{
                Uri uri = Uri.parse("file://"+name);
                viewHolder.icon.setImageURI(uri);
            }
        }else if(model.get("remindType").equals("2")){
            viewHolder.remind_adapter_color.setBackgroundColor(Color.parseColor("#ec407a"));
            viewHolder.leftDays.setTextColor(Color.parseColor("#ec407a"));
            if(model.get("relation").equals("0")){
                viewHolder.icon.setImageBitmap(StaticData.readBitMap(mcontent, R.drawable.head_01));
                viewHolder.remindName.setText(model.get("remindContent") + "·闺蜜");
            }else if(model.get("relation").equals("1")){
                viewHolder.icon.setImageBitmap(StaticData.readBitMap(mcontent, R.drawable.head_02));
                viewHolder.remindName.setText(model.get("remindContent") + "·伴侣");
            }else if(model.get("relation").equals("2")){
                viewHolder.icon.setImageBitmap(StaticData.readBitMap(mcontent, R.drawable.head_03));
                viewHolder.remindName.setText(model.get("remindContent") + "·同事");
            }else if(model.get("relation").equals("3")){
                viewHolder.icon.setImageBitmap(StaticData.readBitMap(mcontent, R.drawable.head_04));
                viewHolder.remindName.setText(model.get("remindContent") + "·朋友");
            }else if(model.get("relation").equals("4")){
                viewHolder.icon.setImageBitmap(StaticData.readBitMap(mcontent, R.drawable.head_05));
                viewHolder.remindName.setText(model.get("remindContent") + "·长辈");
            }else{
                viewHolder.icon.setImageBitmap(StaticData.readBitMap(mcontent, R.drawable.head_06));
                viewHolder.remindName.setText(model.get("remindContent")+"·其他");
            }
            if(name==null||name.equals("")){
            }else{
                Uri uri = Uri.parse("file://"+name);
                viewHolder.icon.setImageURI(uri);
            }
        }else{
            viewHolder.remind_adapter_color.setBackgroundColor(Color.parseColor("#d34f4f"));
            viewHolder.leftDays.setTextColor(Color.parseColor("#d34f4f"));
            viewHolder.icon.setImageBitmap(StaticData.readBitMap(mcontent, R.drawable.saleremindicon));
            viewHolder.remindName.setText(model.get("remindContent"));
        }

        // Days left run from now to midnight at the start of remindTime, truncated toward zero.
        // Example: a reminder 3 days 5 hours ahead gives diff 3*86400000 + 5*3600000, so days 3
        // and hours 5. A reminder dated today and viewed at 10:00 gives diff -36000000, which
        // still truncates to 0 days.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间


        try {

            // If remindTime does not parse, the catch below swallows the exception and leftDays
            // keeps whatever text the view already held.
            Date d2 = df.parse(model.get("remindTime"));
            long diff = d2.getTime() - curDate.getTime();


            long days = diff / (1000 * 60 * 60 * 24);

            long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);
            long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60);

            viewHolder.leftDays.setText(String.valueOf(days));
            System.out.println(""+days+"天"+hours+"小时"+minutes+"分");
        }catch (Exception e){

        }
        // The listener is replaced on each bind so that it captures this call's position. The
        // model field is re-read inside it because later getView calls overwrite it before any
        // click.
        viewHolder.remindback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model = lists.get(position);
                // Type 3 splits remindTime on '-' into year, month and day, so the value needs at
                // least three parts, and saleid, img1, img2 and remindContent must be non-null for
                // toString.
                if(model.get("remindType").equals("3")){
                    Intent i = new Intent(mcontent,SaleDetailActivity.class);
                    i.putExtra("saleid", model.get("saleid").toString());
                    i.putExtra("saleimg", model.get("img2").toString());
                    i.putExtra("listimg", model.get("img1").toString());
                    i.putExtra("salename", model.get("remindContent").toString());
                    i.putExtra("year",model.get("remindTime").split("-")[0]);
                    i.putExtra("month",model.get("remindTime").split("-")[1]);
                    i.putExtra("day",model.get("remindTime").split("-")[2]);
                    ((Activity) mcontent).startActivity(i);
                }else {
                    // Every other type forwards all stored fields, including modelname added by
                    // RemindListView.getRemindData, so each key must be present, and the
                    // constructor's context must be an Activity for the cast below.
                    Intent i = new Intent(mcontent,RemindDetailActivity.class);
                    i.putExtra("modelname",model.get("modelname").toString());
                    i.putExtra("saleid", model.get("saleid").toString());
                    i.putExtra("iconName", model.get("iconName").toString());
                    i.putExtra("remindContent", model.get("remindContent").toString());
                    i.putExtra("remindType",model.get("remindType").toString());
                    i.putExtra("remindTime",model.get("remindTime").toString());
                    i.putExtra("remindTimeType", model.get("remindTimeType").toString());
                    i.putExtra("relation",model.get("relation").toString());
                    i.putExtra("img2", model.get("img2").toString());
                    i.putExtra("img1", model.get("img1").toString());
                    ((Activity) mcontent).startActivity(i);
                }
            }
        });
        return view;
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        LinearLayout remindback;
        ImageView remind_adapter_color;
        SimpleDraweeView icon;
        TextView remindName;
        TextView remindContent;
        TextView leftDays;
    }
}
