// Stand-in for the JPush client, which no registry serves here: the push service is not rebuilt;
// a local notification is set on the AlarmManager at its broadcast time.
package cn.jpush.android.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {
    public static final String ACTION_LOCAL_NOTIFICATION = "cn.jpush.android.intent.LOCAL_NOTIFICATION";

    /** The push service is not rebuilt, so there is nothing to start. */
    public static void init(Context context) {
    }

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        long time = notification.getBroadcastTime();
        Intent intent = new Intent(ACTION_LOCAL_NOTIFICATION).setPackage(context.getPackageName());
        PendingIntent pending = PendingIntent.getBroadcast(context, (int) (time / 1000), intent,
                PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC_WAKEUP, time, pending);
    }
}
