/*
 * Shows a reminder notification when the reminder alarm fires, then arms the next reminder. The
 * notification is posted only with notification permission, reminders on, the saved reminder time
 * at most a day away or already past, and the filter off. Tapping it opens the app's launch
 * intent. Once reminders are on, a flag is set and a fresh reminder time is scheduled and saved
 * whether or not the notification was shown.
 */
package com.lannero.nightshift.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.lannero.eyeshieldpro.R;

import app.base.BaseReceiver;

import app.notification.NotificationChannelHelper;

import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ReminderReceiver extends BaseReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {

        PrefsStore prefsStore = PrefsStore.getInstance(context);

        // Posting notifications needs a runtime permission from API 33 on
        boolean permissionGranted = Build.VERSION.SDK_INT < 33
                || ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS")
                == PackageManager.PERMISSION_GRANTED;

        // Without the permission nothing happens, including arming the next reminder.
        if (permissionGranted) {

            SharedPreferences preferences = prefsStore.source;
            if(prefsStore.isReminderOn()) {
                // Milliseconds from now until the saved reminder time; this is negative once that
                // time has passed, and very negative when no time is saved (0).
                long time = preferences.getLong("reminderTime", 0L) - Calendar.getInstance().getTimeInMillis();
                // The conversion truncates toward zero, so 47 hours gives 1 day and any past time
                // gives 0 or less; both pass the daysLeft <= 1 check.
                int daysLeft = (int) TimeUnit.DAYS.convert(time, TimeUnit.MILLISECONDS);

                // No reminder is shown while the filter is on.
                if (prefsStore.isReminderOn() && daysLeft <= 1 && !prefsStore.isAppActive()) {
                    // Tapping opens the launch intent tagged with the re-engagement action, and
                    // auto-cancel then removes the notification.
                    Notification reminderNotification = new NotificationCompat.Builder(context, "nightshift_reminder_channel")
                            .setSmallIcon(R.drawable.ic_tile_on)
                            .setContentTitle(context.getString(R.string.notification_reminder_title))
                            .setContentText(context.getString(R.string.notification_reminder_subtitle))
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                            .setAutoCancel(true)
                            .setColor(context.getColor(R.color.orangeA400))
                            .setContentIntent(PendingIntent.getActivity(context.getApplicationContext(), 887,
                                    ScreenFilterHelper.getLaunchIntent(context, "com.lannero.screenfilterlibrary.util.REENGAGEMENT_NOTIFICATION_PRESSED")
                                    , PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE))
                            .build();

                    NotificationManager nm = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
                    if (nm != null) {
                        // Notification channels exist only from Android O, so there the channel is
                        // registered before posting.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannelHelper.init();
                            NotificationChannelHelper.registerChannel(nm,
                                    NotificationChannelHelper.createNotificationChannel(context.getString(R.string.settings_fragment)));
                        }
                        // The fixed id 8822 makes each reminder replace the previous one instead
                        // of stacking.
                        nm.notify(8822, reminderNotification);
                    }

                }

                // This is set on every firing with reminders on, even when the notification was
                // skipped.
                preferences.edit().putBoolean("timedPriceActive", true).apply();
                // Arms the next reminder and saves its time, so each firing sets up the following
                // one.
                prefsStore.saveReminderTime(ScreenFilterHelper.scheduleReminder(context));
            }

        }
    }
}
