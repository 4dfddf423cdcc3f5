/*
 * Non-instantiable holder whose a passes straight through to
 * NotificationManager.areNotificationsEnabled, a call available from API 24.
 */
package g0;

import android.app.NotificationManager;

/**
 * NotificationManagerCompat's API 24 calls: a(manager) tells whether notifications are enabled.
 */
public final class j {
    private j() {
    }

    public static boolean a(NotificationManager notificationManager) {
        return notificationManager.areNotificationsEnabled();
    }
}
