/*
 * Process-wide application object that, when created, publishes itself through two static fields
 * and starts the Fresco image pipeline and the JPush push service. Activities register themselves
 * with addActivity, and exit finishes every registered activity that has not yet been
 * garbage-collected, then ends the process. getInstance returns null until onCreate has run.
 */
package mbp.com.calendar.staticVO;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MyApplication extends Application {

	public static Context applicationContext;
	// Weak references, so a finished activity and its views are not kept alive by this list.
	private ArrayList<WeakReference<Activity>> allactivity = new ArrayList<WeakReference<Activity>>();
	private static MyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = this;
		instance = this;
		Fresco.initialize(this);
		JPushInterface.init(this);
	}

	public static MyApplication getInstance(){
		return instance ;
	}

	public void addActivity(Activity activity) {
		allactivity.add(new WeakReference<Activity>(activity));
	}

	public void exit() {
		for (WeakReference<Activity> reference : allactivity) {
			Activity activity = reference.get();
			if (activity != null) {
				activity.finish();
			}
		}
		// Ends the process right away, so finish requests on activities are not followed by their
		// normal teardown.
		System.exit(0);
	}
}
