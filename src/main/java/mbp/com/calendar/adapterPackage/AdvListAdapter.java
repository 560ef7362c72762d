/*
 * Shows a list of images, one row per map, loading each image from the server's media path using
 * the file name stored under "img1". Rows are recycled: a holder kept in each inflated view's tag
 * saves repeated lookups. Replacing or shrinking the list triggers a redraw.
 */
package mbp.com.calendar.adapterPackage;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

import mbp.com.calendar.R;
import mbp.com.calendar.staticVO.StaticData;
import mbp.com.calendar.utils.urlget.UrlVO;

public class AdvListAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<HashMap<String,Object>> advlist;

    private static final int DETAIL=2;
    /**
     * Reassigned on every getView call, so it holds the current row's holder only during that
     * call.
     */
    private ViewHolder viewHolder;
    public AdvListAdapter(Context context, ArrayList<HashMap<String,Object>> advlist) {
        super();
        this.advlist = advlist;
        this.context = context;
    }
    public void setmoredata(ArrayList<HashMap<String,Object>> datas) {
        advlist = datas;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list yields zero rows.
        return advlist ==null?0: advlist.size();
    }
    public void removeitem(int pos){
        // Removes from the caller's list itself; pos must be within range.
        advlist.remove(pos);
        this.notifyDataSetChanged();
    }
    @Override
    public Object getItem(int position) {
        return advlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids shift after removeitem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null)
        {
            Log.d("MyBaseAdapter", "新convertView,position="+position);

            convertView=LayoutInflater.from(context).inflate(R.layout.image_list_item, null);
            viewHolder=new ViewHolder();
            viewHolder.advimg=(SimpleDraweeView)convertView.findViewById(R.id.advimg);
            // Sizing runs once per inflated view; recycled rows keep it.
            StaticData.imageviewnowscale(viewHolder.advimg,144,624);
            convertView.setTag(viewHolder);
        }else
        {
            viewHolder=(ViewHolder) convertView.getTag();
            Log.d("MyBaseAdapter", "convertView,position="+position);
        }

        // A missing "img1" entry throws here.
        Uri uri = Uri.parse(UrlVO.Host_Url+"media/" + advlist.get(position).get("img1").toString());
        viewHolder.advimg.setImageURI(uri);
        return convertView;
    }
    public class ViewHolder{

        SimpleDraweeView advimg;


    }
}
