/*
 * Static shortcut that hands an activity to the single MyApplication instance through its
 * addActivity.
 */
package mbp.com.calendar.controller;

import android.app.Activity;

import mbp.com.calendar.staticVO.MyApplication;

public class ActivityController {
    public static void addActivity(Activity activity) {
        MyApplication.getInstance().addActivity(activity);
    }
}
