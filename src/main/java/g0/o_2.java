/*
 * Looks up the notification system service once, at construction, and keeps it in a; the cast
 * matches the service name.
 */
package g0;

import android.app.NotificationManager;
import android.content.Context;

/**
 * NotificationManagerCompat for the settings page; a is the platform NotificationManager.
 */
public final class o_2 {
    public final NotificationManager a;

    public o_2(Context context) {
        a = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
