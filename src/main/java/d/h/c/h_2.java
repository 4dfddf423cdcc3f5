/*
 * Builder subclass where callers set the small icon by writing mNotification.icon. build() copies
 * that value into setSmallIcon just before building, so the icon must be written before build is
 * called.
 */
package d.h.c;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * NotificationCompat.Builder whose small icon is given as mNotification.icon; build() applies it.
 */
public class h_2 extends NotificationCompat.Builder {

    public final Notification mNotification = new Notification();

    public h_2(Context context, String channelId) {
        super(context, channelId);
    }

    @Override
    public Notification build() {
        setSmallIcon(mNotification.icon);
        return super.build();
    }
}
