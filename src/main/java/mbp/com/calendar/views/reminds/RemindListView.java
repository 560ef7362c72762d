/*
 * Hosts the reminder list screen: a ViewPager of four fragment pages driven by a SmartTabLayout,
 * with four static ImageViews above it serving as the tab indicators. onCreate builds the pager
 * and wires the back and setup buttons. PageChangeListener resets every indicator through
 * clearbtn, then highlights the one for the selected page. On each resume, getRemindData reloads
 * all reminders from shared preferences, and the reload splits them by remindType into the birth,
 * jinianri and discount lists, while models keeps the full list.
 */
package mbp.com.calendar.views.reminds;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mbp.com.calendar.R;
import mbp.com.calendar.staticVO.StaticData;
import mbp.com.calendar.utils.urlget.SharedPreferencesUtils;
import mbp.com.calendar.utils.urlget.UrlVO;
import mbp.com.calendar.views.reminds.demo.Demo;
import mbp.com.calendar.views.reminds.fragments.RemindAllFragment;
import mbp.com.calendar.views.reminds.fragments.RemindAvaFragment;
import mbp.com.calendar.views.reminds.fragments.RemindBirthFragment;
import mbp.com.calendar.views.reminds.fragments.RemindDiscountFragment;

public class RemindListView extends AppCompatActivity implements
        RemindBirthFragment.OnFragmentInteractionListener,
        RemindAllFragment.OnFragmentInteractionListener,
        RemindAvaFragment.OnFragmentInteractionListener,
        RemindDiscountFragment.OnFragmentInteractionListener{

    private static final String KEY_DEMO = "demo";
    /**
     * Installed on the tab layout in onCreate; it keeps the indicator images in step with the page
     * shown.
     */
    public ViewPager.OnPageChangeListener mPageChangeListener = new PageChangeListener();

    /**
     * Full set of reminders loaded from preferences; the three lists below hold subsets of the
     * same map objects, split by remindType (1 birth, 2 jinianri, 3 discount), and entries of any
     * other type appear only here.
     */
    private ArrayList<Map<String,String>> models = new ArrayList<>();
    private ArrayList<Map<String,String>> birthModel = new ArrayList<>();
    private ArrayList<Map<String,String>> discountModel = new ArrayList<>();
    private ArrayList<Map<String,String>> jinianriModel = new ArrayList<>();

    /**
     * The reload paths replace these lists with new instances rather than clearing them, so a
     * reference taken from a getter before the next onResume or refreshRemindData keeps the old
     * contents.
     */
    public ArrayList<Map<String, String>> getModels() {
        return models;
    }

    public void setModels(ArrayList<Map<String, String>> models) {
        this.models = models;
    }

    public ArrayList<Map<String, String>> getBirthModel() {
        return birthModel;
    }

    public void setBirthModel(ArrayList<Map<String, String>> birthModel) {
        this.birthModel = birthModel;
    }

    public ArrayList<Map<String, String>> getDiscountModel() {
        return discountModel;
    }

    public void setDiscountModel(ArrayList<Map<String, String>> discountModel) {
        this.discountModel = discountModel;
    }

    public ArrayList<Map<String, String>> getJinianriModel() {
        return jinianriModel;
    }

    public void setJinianriModel(ArrayList<Map<String, String>> jinianriModel) {
        this.jinianriModel = jinianriModel;
    }

    /**
     * Static so the static clearbtn can reach them; they are assigned in onCreate, so clearbtn and
     * the page listener must only run after that.
     */
    public static ImageView remindall;
    public  static  ImageView remindbirth;
    public static ImageView remindava;
    public static ImageView reminddiscount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_list_view);
        birthModel = new ArrayList<>();
        discountModel = new ArrayList<>();
        jinianriModel = new ArrayList<>();
        getSupportActionBar().hide();
        Button back = (Button) findViewById(R.id.remindlist_fanhui);

        remindall = (ImageView)findViewById(R.id.remindall);
        remindbirth = (ImageView)findViewById(R.id.remindbirth);
        remindava = (ImageView)findViewById(R.id.remindava);
        reminddiscount = (ImageView)findViewById(R.id.reminddiscount);
        StaticData.imageviewnowscale(remindall, 66, 150);
        StaticData.imageviewnowscale(remindbirth, 66, 150);
        StaticData.imageviewnowscale(remindava, 66, 150);
        StaticData.imageviewnowscale(reminddiscount, 66, 150);
        StaticData.buttonnowscale(back, 0, 120);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemindListView.this.finish();
            }
        });
        Button setup = (Button) findViewById(R.id.remindlist_setup);
        setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this screen closes, this activity resumes and onResume reloads the lists,
                // so anything stored there in the meantime is picked up.
                Intent in = new Intent(RemindListView.this,CreatRemindView.class);
                startActivity(in);
            }
        });

        // 初始化Pager Adapter
        final RemindAllFragment allFragment = new RemindAllFragment();
        final RemindBirthFragment birthFragment = new RemindBirthFragment();
        final RemindAvaFragment avaFragment = new RemindAvaFragment();
        final RemindDiscountFragment discountFragment = new RemindDiscountFragment();
        allFragment.setTag(0);
        birthFragment.setTag(1);
        avaFragment.setTag(2);
        discountFragment.setTag(3);
        // The first page is shown without onPageSelected firing, so its indicator has to be
        // highlighted here by hand.
        remindall.setImageResource(R.drawable.remindallbtnselect);
        // The order of add calls fixes the positions PageChangeListener checks: 0 all, 1 birth, 2
        // ava, 3 discount. The adapter is given fragment classes and creates the page instances
        // itself.
        final FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("", allFragment.getClass())
                .add("", birthFragment.getClass())
                .add("", avaFragment.getClass())
                .add("", discountFragment.getClass())
                .create()
        );
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

        viewPager.setAdapter(adapter);

        final SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(viewPager);
        viewPagerTab.setOnPageChangeListener(mPageChangeListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each entry is routed by its remindType; Integer.valueOf throws NumberFormatException
        // when an entry lacks that key or holds a non-number, which aborts the resume.
        models = new ArrayList<>();
        birthModel = new ArrayList<>();
        discountModel = new ArrayList<>();
        jinianriModel = new ArrayList<>();
        models = getRemindData();
        for(Map<String,String> model:models){
            switch (Integer.valueOf(model.get("remindType"))){
                case 1:
                    birthModel.add(model);
                    break;
                case 2:
                    jinianriModel.add(model);
                    break;
                case 3:
                    discountModel.add(model);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Resets all four indicators to their unselected drawables; callers then set the one selected
     * image, so only one shows as selected.
     */
    public static void clearbtn(){
        remindall.setImageResource(R.drawable.remindallbtn);
        remindbirth.setImageResource(R.drawable.remindbirthbtn);
        remindava.setImageResource(R.drawable.remindavabtn);
        reminddiscount.setImageResource(R.drawable.reminddiscountbtn);
    }

    private Demo getDemo(){
        final String name = this.getIntent().getStringExtra(KEY_DEMO);
        return Demo.valueOf(name);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_remind_list_view, menu);
        return true;
    }

    /**
     * Same split as onResume, for callers that need the lists rebuilt outside a lifecycle change.
     */
    public void refreshRemindData(){
        models = getRemindData();
        birthModel = new ArrayList<>();
        discountModel = new ArrayList<>();
        jinianriModel = new ArrayList<>();
        for(Map<String,String> model:models){
            switch (Integer.valueOf(model.get("remindType"))){
                case 1:
                    birthModel.add(model);
                    break;
                case 2:
                    jinianriModel.add(model);
                    break;
                case 3:
                    discountModel.add(model);
                    break;
                default:
                    break;
            }
        }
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

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    public void onArticleSelected(int position) {

    }
    /**
     * Reads the count stored under remindListCount, then loads items remindList1 through
     * remindListN from the remindList preferences file, tagging each map with its own key as
     * modelname so the adapter can pass it to the detail screen. Example: a count of "3" yields
     * three maps named remindList1, remindList2 and remindList3; an empty count yields an empty
     * list, and a non-numeric one makes parseInt throw.
     */
    protected ArrayList<Map<String,String>> getRemindData(){
        String count = UrlVO.getShareData("remindListCount", this);
        ArrayList<Map<String,String>> list;
        if(!"".equals(count)){
            Integer icount = Integer.parseInt(count);
            list = new ArrayList<>();
            SharedPreferencesUtils utils = new SharedPreferencesUtils(this,"remindList");
            for(int i=1;i<=icount;i++){
                Map<String, String> model = utils.getObject("remindList"+i, HashMap.class);
                model.put("modelname","remindList"+i);
                list.add(model);
            }

        }else{
            list = new ArrayList<>();
        }
        return list;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Example: moving to page 2 first resets all four images, then only remindava gets its
            // select drawable; any position outside 0 to 3 leaves every indicator unselected.
            clearbtn();
            if(position==0){
                remindall.setImageResource(R.drawable.remindallbtnselect);
            }else if(position==1){
                remindbirth.setImageResource(R.drawable.remindbirthbtnselect);
            }else if(position==2){
                remindava.setImageResource(R.drawable.remindavabtnselect);
            }else if(position==3){
                reminddiscount.setImageResource(R.drawable.reminddiscountbtnselect);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    protected void onDestroy() {
        // Swaps in the view_null layout so the old view hierarchy is detached before the activity
        // goes, then asks the VM for a collection, which the VM may ignore.
        setContentView(R.layout.view_null);
        System.gc();
        super.onDestroy();
    }
}
