/*
 * Static holder for screen metrics, typefaces, a login flag and a list of selected dates, plus
 * helpers shared across screens. The many *nowscale methods and layoutParamsScale all resize a
 * view the same way: they read the "nowscale" string from shared data through UrlVO, cache it in
 * the nowscale field and multiply the design height and width by it. That shared value must
 * therefore be stored before any of them runs. The remaining helpers check phone numbers, list or
 * compare yyyy-MM-dd dates, and load, downsample, compress and save bitmaps.
 */
package mbp.com.calendar.staticVO;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mbp.com.calendar.utils.urlget.UrlVO;

public class StaticData {
    /**
     * Overwritten by every resize helper, so it holds whatever value was read most recently.
     */
    public static float nowscale;
    public static float screenwidth;
    public static float screenheight;
    public static float highscale;
    public static Typeface typeface;
    public static Typeface typefacetitle;
    public static Typeface typefacedongqing;

    public static Typeface getTypefacedongqing() {
        return typefacedongqing;
    }
    public static void setTypefacedongqing(Typeface typefacedongqing) {
        StaticData.typefacedongqing = typefacedongqing;
    }
    public static Typeface getTypefacetitle() {
        return typefacetitle;
    }

    public static void setTypefacetitle(Typeface typefacetitle) {
        StaticData.typefacetitle = typefacetitle;
    }

    public static Typeface getTypeface() {
        return typeface;
    }

    public static void setTypeface(Typeface typeface) {
        StaticData.typeface = typeface;
    }

    public static boolean islogin;
    public static ArrayList<String> selectdatalist = new ArrayList<>();

    /**
     * Same body as viewpapernowscale below; only the name differs.
     */
    public static void viewpaperscarle(ViewPager vp,int h,int w){
        nowscale = Float.valueOf(UrlVO.getShareData("nowscale", MyApplication.getInstance().getApplicationContext()));
        ViewGroup.LayoutParams lp = vp.getLayoutParams();
        // A zero argument leaves that dimension as it is. Example: h 101 with nowscale 1.5 gives
        // 151.5, and the int cast truncates it to a height of 151.
        if(h!=0){
            lp.height = (int)(h * nowscale);
        }
        if(w!=0){
            lp.width = (int) (w * nowscale);
        }
        // Setting the params again makes the view request a new layout, which reading and changing
        // them alone would not do.
        vp.setLayoutParams(lp);
    }
    /**
     * Each typed helper from here on repeats the same steps; only the parameter type differs, and
     * any of them throws if the view has no layout params yet.
     */
    public static void textviewnowscale(TextView tv,int h,int w){
        nowscale = Float.valueOf(UrlVO.getShareData("nowscale",MyApplication.getInstance().getApplicationContext()));
        ViewGroup.LayoutParams lp = tv.getLayoutParams();
        if(h!=0){
            lp.height = (int)(h * nowscale);
        }
        if(w!=0){
            lp.width = (int) (w * nowscale);
        }
        tv.setLayoutParams(lp);
    }

    public static void imageviewnowscale(ImageView img,int h,int w){
        nowscale = Float.valueOf(UrlVO.getShareData("nowscale", MyApplication.getInstance().getApplicationContext()));
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        if(h!=0){
            lp.height = (int)(h * nowscale);
        }
        if(w!=0){
            lp.width = (int) (w * nowscale);
        }
        img.setLayoutParams(lp);
    }

    public static void buttonnowscale(Button bt,int h,int w){
        nowscale = Float.valueOf(UrlVO.getShareData("nowscale",MyApplication.getInstance().getApplicationContext()));
        ViewGroup.LayoutParams lp = bt.getLayoutParams();
        if(h!=0){
            lp.height = (int)(h * nowscale);
        }
        if(w!=0){
            lp.width = (int) (w * nowscale);
        }
        bt.setLayoutParams(lp);
    }

    public static void linearlayoutnowscale(LinearLayout lin,int h,int w){
        nowscale = Float.valueOf(UrlVO.getShareData("nowscale",MyApplication.getInstance().getApplicationContext()));
        ViewGroup.LayoutParams lp = lin.getLayoutParams();
        if(h!=0){
            lp.height = (int)(h * nowscale);
        }
        if(w!=0){
            lp.width = (int) (w * nowscale);
        }
        lin.setLayoutParams(lp);
    }

    public static void relativeLayoutnowscale(RelativeLayout lin,int h,int w){
        nowscale = Float.valueOf(UrlVO.getShareData("nowscale",MyApplication.getInstance().getApplicationContext()));
        ViewGroup.LayoutParams lp = lin.getLayoutParams();
        if(h!=0){
            lp.height = (int)(h * nowscale);
        }
        if(w!=0){
            lp.width = (int) (w * nowscale);
        }
        lin.setLayoutParams(lp);
    }

    public static void seekbarnowscale(SeekBar se,int h,int w){
        nowscale = Float.valueOf(UrlVO.getShareData("nowscale",MyApplication.getInstance().getApplicationContext()));
        ViewGroup.LayoutParams lp = se.getLayoutParams();
        if(h!=0){
            lp.height = (int)(h * nowscale);
        }
        if(w!=0){
            lp.width = (int) (w * nowscale);
        }
        se.setLayoutParams(lp);
    }

    public static void editTextnowscale(EditText lin,int h,int w){
        nowscale = Float.valueOf(UrlVO.getShareData("nowscale",MyApplication.getInstance().getApplicationContext()));
        ViewGroup.LayoutParams lp = lin.getLayoutParams();
        if(h!=0){
            lp.height = (int)(h * nowscale);
        }
        if(w!=0){
            lp.width = (int) (w * nowscale);
        }
        lin.setLayoutParams(lp);
    }

    public static void viewpapernowscale(ViewPager vp,int h,int w){
        nowscale = Float.valueOf(UrlVO.getShareData("nowscale",MyApplication.getInstance().getApplicationContext()));
        ViewGroup.LayoutParams lp = vp.getLayoutParams();
        if(h!=0){
            lp.height = (int)(h * nowscale);
        }
        if(w!=0){
            lp.width = (int) (w * nowscale);
        }
        vp.setLayoutParams(lp);
    }

    public static void hscrollnowscale(HorizontalScrollView vp,int h,int w){
        nowscale = Float.valueOf(UrlVO.getShareData("nowscale",MyApplication.getInstance().getApplicationContext()));
        ViewGroup.LayoutParams lp = vp.getLayoutParams();
        if(h!=0){
            lp.height = (int)(h * nowscale);
        }
        if(w!=0){
            lp.width = (int) (w * nowscale);
        }
        vp.setLayoutParams(lp);
    }

    /**
     * Only changes the given params object; it neither applies it to a view nor requests a layout,
     * so the caller must do that.
     */
    public static void layoutParamsScale(ViewGroup.LayoutParams itemParams,int h,int w){
        nowscale = Float.valueOf(UrlVO.getShareData("nowscale",MyApplication.getInstance().getApplicationContext()));
        if(h!=0){
            itemParams.height = (int)(h * nowscale);
        }
        if(w!=0){
            itemParams.width = (int) (w * nowscale);
        }
    }

    public static boolean isMobileNO(String mobiles) {
        // Whole-string match: exactly 11 digits, starting with 1 and then 3, 5 or 8. So
        // 13812345678 passes, while 14812345678 and the 10-digit 1381234567 fail; null or empty
        // input returns false.
        String telRegex = "[1][358]\\d{9}";
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    /**
     * Returns every day from start to end, both included, as yyyy-MM-dd strings; a start three
     * days before the end gives four strings, and an end before the start gives an empty list. A
     * parse failure is printed and an empty list is returned.
     */
    public static ArrayList<String> alldate(String stratstr, String endstr){
        ArrayList<String> dateArr = new ArrayList<String>();
        try {
            Calendar startCalendar = Calendar.getInstance();
            Calendar endCalendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date startDate = sdf.parse(stratstr);
            Date endDate = sdf.parse(endstr);
            startCalendar.setTime(startDate);
            endCalendar.setTime(endDate);
            // Both calendars hold midnight of the parsed day, so comparing millis compares days,
            // and adding one DATE rolls over month and year ends.
            while (startCalendar.getTimeInMillis() <= endCalendar
                    .getTimeInMillis()) {
                dateArr.add(sdf.format(startCalendar.getTime()));
                startCalendar.add(Calendar.DATE, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateArr;
    }

    /**
     * Returns true when the given day is today or earlier, false when it is later, and null when
     * parsing throws, including for null input, so unboxing the result can throw.
     */
    public static Boolean getBig(String str){
        Boolean flag = null;
        try {
        Date nowdate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date d =sdf.parse(str);
        String dateString = sdf.format(nowdate);
          if(str.equals(dateString)){
            flag=true;
          }else {
            // The parsed date is midnight of its day, so any earlier day is before now and any
            // later day is not.
            flag = d.before(nowdate);
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Decodes a raw resource at full size in ARGB_8888 and returns null if decoding fails; the
     * stream is closed after decoding.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as PNG, for which the quality value is ignored, and reports the outcome in
     * a toast, so it must run on a thread with a Looper, normally the UI thread.
     */
    public static void savePic(Bitmap b, String strFileName, Context context) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(strFileName);
            if (null != fos) {
                b.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
                Toast.makeText(context, "已保存成功", Toast.LENGTH_SHORT).show();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "已保存失败，找不到文件", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "已保存失败", Toast.LENGTH_SHORT).show();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes twice. The first pass, with inJustDecodeBounds set, reads only the size. The second
     * decodes with a sample size that brings a landscape image near 480 wide or a portrait one
     * near 800 tall. Example: 1920 × 1080 gives be = 4, about 480 × 270; a square image matches
     * neither branch and keeps be = 1.
     */
    public static Bitmap getimage(String srcPath, Bitmap bitmap) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds this returns no pixels, only outWidth and outHeight in newOpts.
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        // The decoded sample is then re-encoded as JPEG until it is at most about 100 KB.
        return compressImage(bitmap);
    }

    /**
     * Re-encodes as JPEG at quality 100, 100, 90, 80 and so on until the result is at most 100 KB,
     * or down to quality 0, whose result is kept even when it is larger.
     * Because of integer division, up to 102399 bytes still passes. The returned bitmap comes from
     * a JPEG, so any transparency is lost.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    /**
     * Besides creating the salecale directory on external storage, it writes the bitmap as JPEG at
     * quality 100 to a file there and returns the full path. If mkdirs fails, opening the file
     * throws and the result is the failure marker.
     */
    public static String createDir(String filename, Bitmap mBitmap) {
        File sdcardDir = Environment.getExternalStorageDirectory();
        String path = sdcardDir.getPath() + "/salecale";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        path = path + "/" + filename;
        File picf = new File(path);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(picf);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Failure is reported as the four-letter string "null", not a null reference, so
            // callers must compare against that text.
            path = "null";
        } catch (Exception e) {
            e.printStackTrace();
            path = "null";
        } finally {
            try {
                if (fOut != null) fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }
}
