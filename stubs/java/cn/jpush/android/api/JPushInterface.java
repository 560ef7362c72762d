// Stand-in for the JPush client, which no registry serves here: the push service is not rebuilt;
// a local notification is set on the AlarmManager at its broadcast time, under its id (or, with
// none set, its time in seconds), and can be removed by that id.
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
        long id = notification.getNotificationId() != 0 ? notification.getNotificationId() : time / 1000;
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC_WAKEUP, time, pending(context, id, PendingIntent.FLAG_IMMUTABLE));
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        PendingIntent pending = pending(context, notificationId, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE);
        if (pending != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
            pending.cancel();
        }
    }

    private static PendingIntent pending(Context context, long id, int flags) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFICATION).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, (int) id, intent, flags);
    }
}
