/*
 * Shows one month as a seven-column grid of days inside a ViewFlipper, with a list of sale entries
 * for one chosen day below it. onCreate reads the requested year and month from the launching
 * Intent and turns them into month and year offsets from today. A CalendarAdapter is built from
 * those offsets; the arrow buttons or a horizontal fling swap in a fresh grid one month over.
 * Tapping a day, or the today button, records that month and day in temp and asks the server for
 * that day's sales, and each answer rebuilds the list adapter. selectyear and temp then carry the
 * chosen date into the detail screen opened from a list tap.
 */
package mbp.com.calendar.views.calendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import mbp.com.calendar.R;
import mbp.com.calendar.adapterPackage.AdvListAdapter;
import mbp.com.calendar.adapterPackage.CalendarAdapter;
import mbp.com.calendar.staticVO.StaticData;
import mbp.com.calendar.utils.urlget.Json;
import mbp.com.calendar.utils.urlget.UrlVO;

/**
 * Implements OnClickListener itself so that setListener can route both month arrow buttons to the
 * onClick method below.
 */
public class MonthActivity  extends Activity implements OnClickListener {
    private GestureDetector gestureDetector = null;
    private CalendarAdapter calV = null;
    private ViewFlipper flipper = null;
    private GridView gridView = null;
    /**
     * Being static, the value is shared by every instance of this activity, but initDate and the
     * today button always reassign it, so a new screen does not start from an old offset.
     */
    private static int jumpMonth = 0; //每次滑动，增加或减去一个月,默认为0
    /**
     * Set only in initDate and by the today button; paging through months changes jumpMonth alone.
     */
    private static int jumpYear = 0;       //年份偏移,默认为0
    /**
     * year_c, month_c and day_c hold today's date as numbers, filled once in the constructor and
     * used as the base that every offset is counted from.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";


    private ImageView monthback;                            //顶部bar
    private RelativeLayout monthtitlebar;
    private Button backtoyearbtn;
    private TextView monthtitleTxt;
    private Button monthleftbtn,monthrightbtn,todaybtn;

    private LinearLayout monthweekcontent;                 //周
    private TextView monthweektxt1,monthweektxt2,monthweektxt3,monthweektxt4,monthweektxt5,monthweektxt6,monthweektxt7;

    private ListView adlist;                                            //广告列表
    private ArrayList<HashMap<String, Object>> salelist;
    private AdvListAdapter advadapter;

    /**
     * Both come from the Intent extras; a tapped day or the today button later overwrites
     * selectyear, while selectmonth keeps its first value.
     */
    private String selectyear,selectmonth;

    /**
     * Holds exactly two strings once initDate has run, index 0 the chosen month and index 1 the
     * chosen day, which the list click copies into the detail Intent.
     */
    private ArrayList<String> temp = new ArrayList<String>();
    /**
     * Stays 0 in this class, so each new grid is inserted at flipper index 1, right after the
     * single grid already shown at index 0.
     */
    private int gvFlag = 0;

    /**
     * Replaced by a new client for every request, so onDestroy can cancel whatever request is
     * still running.
     */
    private AsyncHttpClient client;
    private Json jsonGet=new Json();

    public MonthActivity(){
        Date date=new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        currentDate = sdf.format(date); //当前日期
        // The yyyyMMdd text is cut at characters 0-4, 4-6 and 6-8; parsing drops a leading zero,
        // so a month written "07" becomes 7.
        year_c = Integer.parseInt(currentDate.substring(0, 4));
        month_c = Integer.parseInt(currentDate.substring(4, 6));
        day_c = Integer.parseInt(currentDate.substring(6, 8));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds the content,
        // so these two calls cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_month);

        monthback=(ImageView)findViewById(R.id.monthback);

        Intent intent=getIntent();
        selectyear=intent.getStringExtra("selectyear");
        selectmonth=intent.getStringExtra("selectmonth");

        // settitle and setUI must run before initDate, which wires the arrow buttons, writes the
        // title bar and back button text, and later fills adlist.
        settitle();
        setUI();
        initDate();

        backtoyearbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        todaybtn.setOnClickListener(new todayclick());
    }

    private void setUI(){
        monthweekcontent=(LinearLayout)findViewById(R.id.monthweekcontent);
        monthweektxt1=(TextView)findViewById(R.id.monthweektxt1);
        monthweektxt2=(TextView)findViewById(R.id.monthweektxt2);
        monthweektxt3=(TextView)findViewById(R.id.monthweektxt3);
        monthweektxt4=(TextView)findViewById(R.id.monthweektxt4);
        monthweektxt5=(TextView)findViewById(R.id.monthweektxt5);
        monthweektxt6=(TextView)findViewById(R.id.monthweektxt6);
        monthweektxt7=(TextView)findViewById(R.id.monthweektxt7);
        adlist=(ListView)findViewById(R.id.adlist);

        StaticData.linearlayoutnowscale(monthweekcontent,70,0);
    }

    private void settitle(){
        monthtitlebar=(RelativeLayout)findViewById(R.id.monthtitlebar);
        backtoyearbtn = (Button) findViewById(R.id.backtoyearbtn);
        monthtitleTxt = (TextView) findViewById(R.id.monthtitleTxt);
        monthleftbtn = (Button) findViewById(R.id.monthleftbtn);
        monthrightbtn=(Button) findViewById(R.id.monthrightbtn);
        todaybtn=(Button)findViewById(R.id.todaybtn);
        StaticData.relativeLayoutnowscale(monthtitlebar, 88, 0);
        StaticData.buttonnowscale(backtoyearbtn, 88, 120);
        StaticData.buttonnowscale(monthleftbtn, 88, 120);
        StaticData.buttonnowscale(monthrightbtn, 88, 120);
        StaticData.buttonnowscale(todaybtn, 88, 120);
        monthtitleTxt.setTypeface(StaticData.getTypefacetitle());
        backtoyearbtn.setTypeface(StaticData.getTypefacedongqing());
    }

    private void initDate() {
        setListener();
        gestureDetector = new GestureDetector(this, new MyGestureListener());
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        flipper.removeAllViews();
        // Both extras must be numeric strings; a missing extra makes Integer.valueOf throw.
        // Example: current month 11, selected month 3 of the next year gives jumpYear = 1 and
        // jumpMonth = 1 * 12 + 3 - 11 = 4.
        jumpYear = Integer.valueOf(selectyear) - year_c;
        jumpMonth = jumpYear * 12 + Integer.valueOf(selectmonth) - month_c;
        calV = new CalendarAdapter(this, this.getResources(), jumpMonth, jumpYear,
                year_c, month_c, day_c);
        addGridView();
        // A fresh two-element list replaces temp so the later set(0) and set(1) calls have indices
        // to write to.
        ArrayList<String> arr = new ArrayList<String>();
        arr.add(String.valueOf(month_c));
        arr.add(String.valueOf(day_c));
        temp = arr;
        gridView.setAdapter(calV);
        flipper.addView(gridView, 0);
        addTextToTopTextView();

        // Zero offsets mean the selected month is the current one, so today's sales are requested;
        // any other month starts from its first day, and temp is updated to match.
        if(jumpMonth == 0 && jumpYear == 0){
            String dayurl="?year="+year_c+"&month="+month_c+"&day="+day_c;
            getDateSaleData(dayurl);
        }else{
            String dayurl="?year="+selectyear+"&month="+selectmonth+"&day=1";
            temp.set(0, selectmonth);
            temp.set(1, "1");
            getDateSaleData(dayurl);
        }

    }

    private void getDateSaleData(final String dayurl){
        // The query string built by the caller, such as "?year=…&month=…&day=…", is appended to
        // the host and day path.
        String url = UrlVO.Host_Url + UrlVO.day_Url+ dayurl;
        try {
            // An earlier day's request still running is cancelled, so its late answer cannot
            // replace the list of the day chosen since.
            if (client != null) client.cancelAllRequests(true);
            client  = new AsyncHttpClient();
            client.get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String response=null;
                    try {
                        response=new String(responseBody,"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // A body that fails to decode or arrives empty leaves the current list exactly
                    // as it was.
                    if(response!=null && !response.equals("")){
                        // The old list is emptied before a new one is made, so the adapter that
                        // still holds it shows no stale rows until initlist swaps in the new
                        // adapter.
                        if(salelist != null){
                            salelist.clear();
                        }
                        salelist=new ArrayList<HashMap<String, Object>>();
                        // These four keys are read from each JSON entry, and initlist later reads
                        // the same keys from each row.
                        String[] salekey={"id","img1","img2","title"};
                        salelist=jsonGet.getnotitleJSONArray(salelist, response, salekey);

                        initlist();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Toast.makeText(MonthActivity.this, "网络访问异常 ", Toast.LENGTH_LONG).show();
                    // On failure the list is replaced with an empty one, so entries from the
                    // previously chosen day do not stay on screen after the message.
                    if(salelist != null){         //网络访问失败则提示网络访问异常并清空列表
                        salelist.clear();
                    }
                    salelist=new ArrayList<HashMap<String, Object>>();
                    initlist();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new adapter is set on every response rather than notifying the old one; the click handler
     * reads salelist at click time, so it always uses the latest rows.
     */
    private void initlist(){
        advadapter=new AdvListAdapter(MonthActivity.this,salelist);
        adlist.setAdapter(advadapter);
        adlist.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent=new Intent(MonthActivity.this,SaleDetailActivity.class);
                intent.putExtra("saleid",salelist.get(position).get("id").toString());
                // img2 is passed as saleimg and img1 as listimg; the year comes from selectyear
                // and the month and day from temp.
                intent.putExtra("saleimg",salelist.get(position).get("img2").toString());
                intent.putExtra("listimg",salelist.get(position).get("img1").toString());
                intent.putExtra("salename", salelist.get(position).get("title").toString());

                intent.putExtra("year", selectyear);
                intent.putExtra("month", temp.get(0));
                intent.putExtra("day", temp.get(1));

                startActivity(intent);
            }
        });
    }

    /**
     * Paging changes only the grid and the title; no sales request is made, so the list still
     * shows the last chosen day.
     */
    private void enterNextMonth(int gvFlag) {
        addGridView();
        jumpMonth++;
        calV = new CalendarAdapter(this, this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        gridView.setAdapter(calV);
        addTextToTopTextView();
        // The flipper holds one grid at index 0, so the new grid goes to index 1; showNext moves
        // to it with the left push animation, and removing index 0 afterwards leaves one child
        // again for the next call.
        flipper.addView(gridView, gvFlag + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
        flipper.showNext();
        flipper.removeViewAt(0);
    }

    /**
     * Mirrors enterNextMonth one month back: with two children, showPrevious from index 0 wraps
     * round to index 1, which is the new grid, and the old grid at index 0 is then removed.
     */
    private void enterPrevMonth(int gvFlag) {
        addGridView();
        jumpMonth--;
        calV = new CalendarAdapter(this, this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        gridView.setAdapter(calV);
        addTextToTopTextView();
        flipper.addView(gridView, gvFlag + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
        flipper.showPrevious();
        flipper.removeViewAt(0);
    }

    /**
     * Reads the shown year and month back from the current adapter; the year goes on the back
     * button, and the month picks a background image, a three-letter label and a title bar colour.
     * A month outside 1-12 leaves all three unchanged.
     */
    public void addTextToTopTextView() {
        backtoyearbtn.setText(calV.getShowYear());
        if(Integer.valueOf(calV.getShowMonth())==1){
            monthback.setImageBitmap(StaticData.readBitMap(this, R.drawable.monthback1));
            monthtitleTxt.setText("Jan");
            monthtitlebar.setBackgroundColor(this.getResources().getColor(R.color.month1));
        }else if(Integer.valueOf(calV.getShowMonth())==2){
            monthback.setImageBitmap(StaticData.readBitMap(this, R.drawable.monthback2));
            monthtitleTxt.setText("Feb");
            monthtitlebar.setBackgroundColor(this.getResources().getColor(R.color.month2));
        }else if(Integer.valueOf(calV.getShowMonth())==3){
            monthback.setImageBitmap(StaticData.readBitMap(this, R.drawable.monthback3));
            monthtitleTxt.setText("Mar");
            monthtitlebar.setBackgroundColor(this.getResources().getColor(R.color.month3));
        }else if(Integer.valueOf(calV.getShowMonth())==4){
            monthback.setImageBitmap(StaticData.readBitMap(this, R.drawable.monthback4));
            monthtitleTxt.setText("Apr");
            monthtitlebar.setBackgroundColor(this.getResources().getColor(R.color.month4));
        }else if(Integer.valueOf(calV.getShowMonth())==5){
            monthback.setImageBitmap(StaticData.readBitMap(this, R.drawable.monthback5));
            monthtitleTxt.setText("May");
            monthtitlebar.setBackgroundColor(this.getResources().getColor(R.color.month5));
        }else if(Integer.valueOf(calV.getShowMonth())==6){
            monthback.setImageBitmap(StaticData.readBitMap(this, R.drawable.monthback6));
            monthtitleTxt.setText("Jun");
            monthtitlebar.setBackgroundColor(this.getResources().getColor(R.color.month6));
        }else if(Integer.valueOf(calV.getShowMonth())==7){
            monthback.setImageBitmap(StaticData.readBitMap(this, R.drawable.monthback7));
            monthtitleTxt.setText("Jul");
            monthtitlebar.setBackgroundColor(this.getResources().getColor(R.color.month7));
        }else if(Integer.valueOf(calV.getShowMonth())==8){
            monthback.setImageBitmap(StaticData.readBitMap(this, R.drawable.monthback8));
            monthtitleTxt.setText("Aug");
            monthtitlebar.setBackgroundColor(this.getResources().getColor(R.color.month8));
        }else if(Integer.valueOf(calV.getShowMonth())==9){
            monthback.setImageBitmap(StaticData.readBitMap(this, R.drawable.monthback9));
            monthtitleTxt.setText("Sep");
            monthtitlebar.setBackgroundColor(this.getResources().getColor(R.color.month9));
        }else if(Integer.valueOf(calV.getShowMonth())==10){
            monthback.setImageBitmap(StaticData.readBitMap(this, R.drawable.monthback10));
            monthtitleTxt.setText("Oct");
            monthtitlebar.setBackgroundColor(this.getResources().getColor(R.color.month10));
        }else if(Integer.valueOf(calV.getShowMonth())==11){
            monthback.setImageBitmap(StaticData.readBitMap(this, R.drawable.monthback11));
            monthtitleTxt.setText("Nov");
            monthtitlebar.setBackgroundColor(this.getResources().getColor(R.color.month11));
        }else if(Integer.valueOf(calV.getShowMonth())==12){
            monthback.setImageBitmap(StaticData.readBitMap(this, R.drawable.monthback12));
            monthtitleTxt.setText("Dec");
            monthtitlebar.setBackgroundColor(this.getResources().getColor(R.color.month12));
        }
    }

    private void addGridView() {
        // Both stored values must parse as floats. The grid is as wide as the stored screen width
        // and 510 times highscale tall, for example 765 pixels when highscale is 1.5.
        float screenwidth=Float.valueOf(UrlVO.getShareData("screenwidth",this));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)screenwidth, (int)(510*Float.valueOf(UrlVO.getShareData("highscale",this))));
        gridView = new GridView(this);
        gridView.setNumColumns(7);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setVerticalSpacing(2);
        gridView.setHorizontalSpacing(2);
        gridView.setBackgroundResource(R.drawable.formback);
        // Touches are handed to gestureDetector, which must already exist; initDate creates it
        // before the first grid is built.
        gridView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> v, View parent, int position, long id) {
                calV.getStartPositon();
                calV.getEndPosition();
                // Marks the tapped cell as focused and redraws the grid so the highlight moves to
                // it.
                calV.setCurrFocusId(position);
                calV.notifyDataSetChanged();
                temp.clear();
                // Only the text before the first dot is kept as the day number; text with no dot
                // is kept whole.
                String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0]; //这一天的阳历
                String scheduleYear = calV.getShowYear();
                String scheduleMonth = calV.getShowMonth();
                temp.add(scheduleMonth);
                temp.add(scheduleDay);
                // Updating selectyear makes a later list tap send the year of the month shown, not
                // the one first passed in.
                selectyear = scheduleYear;
                String dayurl="?year="+scheduleYear+"&month="+scheduleMonth+"&day="+scheduleDay;
                getDateSaleData(dayurl);
            }
        });
        gridView.setLayoutParams(params);
    }

    private void setListener() {
        monthleftbtn.setOnClickListener(this);
        monthrightbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the two arrow buttons are registered here; any other view id is ignored.
        switch (view.getId()) {
            case R.id.monthleftbtn:
                enterPrevMonth(gvFlag);
                break;
            case R.id.monthrightbtn:
                enterNextMonth(gvFlag);
                break;
            default:
                break;
        }
    }

    /**
     * Returns to the current month without animation: every grid is removed, both offsets are
     * reset to zero, and one new grid is placed at index 0. It then requests today's sales and
     * writes today's month and day into the two existing temp entries.
     */
    private class todayclick implements OnClickListener {
        @Override
        public void onClick(View view) {
            flipper.removeAllViews();
            jumpYear = 0;
            jumpMonth = 0;
            calV = new CalendarAdapter(MonthActivity.this, MonthActivity.this.getResources(), 0, 0,
                    year_c, month_c, day_c);
            addGridView();
            gridView.setAdapter(calV);
            flipper.addView(gridView, 0);
            addTextToTopTextView();

            String dayurl="?year="+year_c+"&month="+month_c+"&day="+day_c;
            selectyear = String.valueOf(year_c);
            temp.set(0, String.valueOf(month_c));
            temp.set(1, String.valueOf(day_c));
            getDateSaleData(dayurl);
        }
    }

    /**
     * The drag is measured as start X minus end X: starting at 400 and ending at 250 gives 150,
     * over 120, so the next month is shown; a result below -120 shows the previous month. Shorter
     * flings return false and are not consumed.
     */
    private class MyGestureListener extends SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1.getX() - e2.getX() > 120) {
                enterNextMonth(gvFlag);
                return true;
            } else if (e1.getX() - e2.getX() < -120) {
                enterPrevMonth(gvFlag);
                return true;
            }
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops a late answer from calling initlist after the views are gone;
        // client is set here because initDate always sends a request.
        client.cancelAllRequests(true);
        monthback=null;
        flipper.removeAllViews();
        calV=null;
        gridView=null;
        flipper=null;
        monthtitlebar=null;
        monthtitleTxt=null;
        monthtitlebar=null;

        // Swaps in an empty layout and asks for garbage collection before the base class finishes
        // destroying the activity.
        setContentView(R.layout.view_null); //换成空布局
        System.gc();
        super.onDestroy();
    }
}
