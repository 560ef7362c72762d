/*
 * Shows a splash image, then after a 2-second Handler delay opens the year calendar and finishes
 * itself. onDestroy cancels the pending callback, so leaving early never launches the calendar,
 * and it releases the image.
 */
package mbp.com.calendar.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import mbp.com.calendar.R;
import mbp.com.calendar.staticVO.StaticData;
import mbp.com.calendar.views.calendar.YearCalendarView;

/**
 * 启动页Activity，延时2秒后跳转到年历页
 *
 */
public class LaunchActivity extends Activity {
	private ImageView lunchimg;
	private Handler handler;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_launch);
		lunchimg = (ImageView) findViewById(R.id.lunchimg);
		lunchimg.setImageBitmap(StaticData.readBitMap(this, R.drawable.loadingi6));
		handler = new Handler();
		handler.postDelayed(new splashhandler(), 2000);// 打开延时2秒
	}

	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);// 离开启动页后不再跳转
		lunchimg = null;
		// Swapping in an empty layout detaches the ImageView and its bitmap before the activity is
		// torn down.
		setContentView(R.layout.view_null);
		System.gc();
		super.onDestroy();
	}

	class splashhandler implements Runnable {
		public void run() {
			startActivity(new Intent(getApplication(), YearCalendarView.class));// 跳转到首页
			// Finishing removes the splash from the back stack, so Back does not return to it.
			LaunchActivity.this.finish();
		}

	}

}
