/*
 * Exercises StaticData's static helpers under Robolectric: resizing views by a scale saved in
 * shared data, checking mobile numbers, listing a date range, comparing a date with today through
 * getBig, and loading, saving, shrinking, compressing and filing bitmaps. The scale test first
 * saves "nowscale" through UrlVO and finally checks that StaticData.nowscale holds 1.5. The bitmap
 * test points external storage at a temporary folder before calling createDir. Results are read
 * from layout params, return values and the latest Robolectric toast.
 */
package mbp.com.calendar.staticVO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import mbp.com.calendar.AppTestBase;
import mbp.com.calendar.R;
import mbp.com.calendar.utils.urlget.UrlVO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StaticDataTest extends AppTestBase {
    private final Context c = RuntimeEnvironment.getApplication();
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Gives the view 4x4 layout params for the scaling helpers to overwrite, and returns the same
     * view so construction can be chained.
     */
    private <T extends View> T sized(T view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(4, 4));
        return view;
    }

    @Test
    public void viewsScaleByTheStoredScale() {
        // Saved as text; the resize helpers are expected to use 1.5 from here on.
        UrlVO.saveShareData("nowscale", "1.5", c);
        ViewPager pager = sized(new ViewPager(c)), pager2 = sized(new ViewPager(c));
        TextView text = sized(new TextView(c));
        ImageView image = sized(new ImageView(c));
        Button button = sized(new Button(c));
        LinearLayout linear = sized(new LinearLayout(c));
        RelativeLayout relative = sized(new RelativeLayout(c));
        SeekBar seek = sized(new SeekBar(c));
        EditText edit = sized(new EditText(c));
        HorizontalScrollView scroll = sized(new HorizontalScrollView(c));
        StaticData.viewpaperscarle(pager, 101, 11);
        StaticData.viewpapernowscale(pager2, 101, 11);
        StaticData.textviewnowscale(text, 101, 11);
        StaticData.imageviewnowscale(image, 101, 11);
        StaticData.buttonnowscale(button, 101, 11);
        StaticData.linearlayoutnowscale(linear, 101, 11);
        StaticData.relativeLayoutnowscale(relative, 101, 11);
        StaticData.seekbarnowscale(seek, 101, 11);
        StaticData.editTextnowscale(edit, 101, 11);
        StaticData.hscrollnowscale(scroll, 101, 11);
        // The first number becomes the height and the second the width: 101 * 1.5 = 151.5
        // truncates to 151, and 11 * 1.5 = 16.5 truncates to 16.
        for (View view : Arrays.asList(pager, pager2, text, image, button, linear, relative, seek, edit, scroll)) {
            assertEquals(151, view.getLayoutParams().height);
            assertEquals(16, view.getLayoutParams().width);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(4, 4);
        // A height of 0 leaves the existing height of 4 untouched, while width 11 still scales to
        // 16.
        StaticData.layoutParamsScale(params, 0, 11);
        assertEquals(4, params.height);
        assertEquals(16, params.width);
        assertEquals(1.5f, StaticData.nowscale, 0);
    }

    @Test
    public void phonesAndDatesFollowTheirRules() {
        // Eleven digits starting with 13 pass; a 12 prefix, a twelfth digit or null all fail.
        assertTrue(StaticData.isMobileNO("13900005003"));
        assertFalse(StaticData.isMobileNO("12900005003"));
        assertFalse(StaticData.isMobileNO("139000050031"));
        assertFalse(StaticData.isMobileNO(null));
        // Both ends are included and the range crosses the leap day; a start after the end gives
        // an empty list rather than an error.
        assertEquals(Arrays.asList("2024-02-28", "2024-02-29", "2024-03-01"), StaticData.alldate("2024-02-28", "2024-03-01"));
        assertTrue(StaticData.alldate("2024-03-01", "2024-02-28").isEmpty());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar when = Calendar.getInstance();
        // Today and yesterday give true and tomorrow gives false, so getBig is true whenever the
        // date is not after today.
        assertTrue(StaticData.getBig(day.format(when.getTime())));
        when.add(Calendar.DATE, 1);
        assertFalse(StaticData.getBig(day.format(when.getTime())));
        when.add(Calendar.DATE, -2);
        assertTrue(StaticData.getBig(day.format(when.getTime())));
        // Text that is not in yyyy-MM-dd form gives null rather than false.
        assertNull(StaticData.getBig("soon"));
    }

    @Test
    public void bitmapsAreReadSavedShrunkAndFiled() throws Exception {
        Bitmap splash = StaticData.readBitMap(c, R.drawable.loadingi6);
        assertEquals(64, splash.getWidth());
        String wide = new File(tmp.getRoot(), "wide.png").getPath();
        // savePic writes the bitmap and reports success through a toast rather than a return
        // value.
        StaticData.savePic(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888), wide, c);
        assertEquals("已保存成功", ShadowToast.getTextOfLatestToast());
        // 1920x1080 shrinks by 4 to 480x270, while 1080x1920 below shrinks only by 2 to 540x960,
        // so the same pixel count gets a different factor depending on which side is longer.
        Bitmap shrunk = StaticData.getimage(wide, null);
        assertEquals(Arrays.asList(480, 270), Arrays.asList(shrunk.getWidth(), shrunk.getHeight()));
        String tall = new File(tmp.getRoot(), "tall.png").getPath();
        StaticData.savePic(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888), tall, c);
        shrunk = StaticData.getimage(tall, null);
        assertEquals(Arrays.asList(540, 960), Arrays.asList(shrunk.getWidth(), shrunk.getHeight()));
        // A path under a directory that does not exist makes savePic show the not-found toast
        // instead of throwing.
        StaticData.savePic(splash, new File(tmp.getRoot(), "no/such.png").getPath(), c);
        assertEquals("已保存失败，找不到文件", ShadowToast.getTextOfLatestToast());
        // The small 64-pixel splash keeps its size after compression.
        Bitmap compressed = StaticData.compressImage(splash);
        assertEquals(64, compressed.getHeight());
        // A fixed seed gives repeatable noise, and OR with 0xff000000 makes every pixel opaque;
        // noise barely compresses, yet compressImage still returns the full 2000-pixel width.
        Random random = new Random(1);
        int[] noise = new int[2000 * 2000];
        for (int i = 0; i < noise.length; i++) {
            noise[i] = random.nextInt() | 0xff000000;
        }
        assertEquals(2000, StaticData.compressImage(Bitmap.createBitmap(noise, 2000, 2000, Bitmap.Config.ARGB_8888)).getWidth());
        // With external storage at the temporary root, createDir saves into a salecale subfolder
        // and returns that file's path.
        ShadowEnvironment.setExternalStorageDirectory(tmp.getRoot().toPath());
        String path = StaticData.createDir("sale.jpg", splash);
        assertEquals(new File(tmp.getRoot(), "salecale/sale.jpg").getPath(), path);
        assertEquals(64, BitmapFactory.decodeFile(path).getWidth());
        // A name with a missing subfolder makes createDir return the text "null", not a null
        // reference.
        assertEquals("null", StaticData.createDir("no/such.jpg", splash));
    }
}
