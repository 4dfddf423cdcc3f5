/*
 * Thin wrappers over platform calls, so callers keep their API 26 code in one place. Channels are
 * built with createNotificationChannel and then passed to registerChannel; on API 26 and later, a
 * notification on a channel that was never registered is not shown. The receiver methods all make
 * the same registerReceiver call and differ only in name.
 */
package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lannero.eyeshieldpro.R;

/**
 * API 26+ calls in one place: starting a foreground service, creating and registering
 * notification channels, and registering the app's runtime broadcast receivers. Callers check
 * Build.VERSION.SDK_INT >= 26 before calling.
 */
public final class NotificationChannelHelper {

    /** Channel of the reminder notification posted by ReminderReceiver. */
    public static final String REMINDER_CHANNEL_ID = "nightshift_reminder_channel";

    /** Channel of OverlayService's foreground notification. */
    public static final String OVERLAY_CHANNEL_ID = "nightshift_overlay_channel";

    private NotificationChannelHelper() {
    }

    /**
     * Nothing has to be prepared before a channel is created; kept for the callers that call it
     * first.
     */
    public static void init() {
    }

    /**
     * A service started this way must call startForeground soon after, or the system stops it with
     * an error.
     */
    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    /**
     * The reminder channel under the given user-visible name. High importance, as the reminder
     * is posted with high priority.
     */
    public static NotificationChannel createNotificationChannel(String name) {
        return createNotificationChannel(REMINDER_CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createNotificationChannel(String id, String name, int importance) {
        // importance takes a NotificationManager.IMPORTANCE_ constant; id must match the channel
        // id that notifications are posted with.
        return new NotificationChannel(id, name, importance);
    }

    /**
     * Creating a channel that already exists only updates its name, so this is safe to call
     * before every notify.
     */
    public static void registerChannel(NotificationManager notificationManager, NotificationChannel channel) {
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Registers the low-importance channel of the overlay's foreground notification, which
     * NotificationRemoverService shares for the same notification id.
     */
    public static void registerOverlayChannel(Context context) {
        // The name comes from a string resource each time, so it follows the current locale
        // whenever this runs again.
        registerChannel((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE),
                createNotificationChannel(OVERLAY_CHANNEL_ID,
                        context.getString(R.string.notification_channel_overlay),
                        NotificationManager.IMPORTANCE_LOW));
    }

    public static void registerUserPresentReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Registered with no flags or permission; the receiver stays registered until the caller
        // unregisters it on the same Context.
        context.registerReceiver(receiver, filter);
    }

    public static void registerBootReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
    }

    public static void registerPackageReplacedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
    }

    public static void registerLanguageChangedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
    }

    public static void registerPermissionGrantedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
    }
}
