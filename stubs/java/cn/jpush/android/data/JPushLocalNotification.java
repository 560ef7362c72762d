// Stand-in for the JPush client, which no registry serves here: a local notification's time.
package cn.jpush.android.data;

import java.util.Date;

public class JPushLocalNotification {
    private long broadcastTime;
    private long notificationId;

    public void setBroadcastTime(Date date) {
        broadcastTime = date.getTime();
    }

    public long getBroadcastTime() {
        return broadcastTime;
    }

    public void setNotificationId(long id) {
        notificationId = id;
    }

    public long getNotificationId() {
        return notificationId;
    }
}
