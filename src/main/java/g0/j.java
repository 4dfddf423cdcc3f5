package g0;

import android.app.NotificationManager;

/**
 * NotificationManagerCompat's API 24 calls under the name the tree uses.
 */
public final class j {
    private j() {
    }

    public static boolean a(NotificationManager notificationManager) {
        return notificationManager.areNotificationsEnabled();
    }
}
