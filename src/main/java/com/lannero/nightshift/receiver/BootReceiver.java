/*
 * Restores the filter after boot when the start-on-boot setting is on and a filter is selected.
 * After that it re-arms every schedule and, when start-on-boot is off, restores the pending
 * reminder alarm. Every setting is read from the SharedPreferences held by PrefsStore.
 */
package com.lannero.nightshift.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.base.BaseReceiver;

import app.filter.FilterManager;
import app.filter.OverlayController;
import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;

public class BootReceiver extends BaseReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        PrefsStore prefsStore = PrefsStore.getInstance(context);

        if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) &&
                prefsStore.source.getBoolean("Start on device boot", false)
                && prefsStore.isFilterSelected()) {

            // An active filter is played at its current level; otherwise only startOverlay is
            // called.
            if (prefsStore.isAppActive()) {
                FilterManager filterManager = FilterManager.getInstance(context);

                OverlayController.getInstance().forwardOverlayAction(
                        filterManager.getCurrentLevel(),
                        context,
                        "com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_FILTER");

            } else OverlayController.getInstance().startOverlay(context);
        }

        SharedPreferences preferences = prefsStore.source;
        // This runs for any broadcast the receiver gets, not only boot; the last argument is false
        // while the user has overridden a schedule.
        ScreenFilterHelper.rescheduleAll(context, prefsStore.loadSchedules(), !preferences.getBoolean("scheduleOverridden", false));
        // The reminder is restored only when start-on-boot is off, reminders are on and a reminder
        // time has been saved, with 0 meaning none.
        if(!preferences.getBoolean("Start on device boot", false) && prefsStore.isReminderOn()
                && preferences.getLong("reminderTime", 0L) > 0) {
            long reminderTime = preferences.getLong("reminderTime", 0L);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The existing reminder alarm is cancelled before the new one is set.
            ScreenFilterHelper.cancelReminderAlarm(context);
            if(am != null) {
                Intent reminderIntent = new Intent(context, ReminderReceiver.class);
                reminderIntent.setAction("com.lannero.screenfilterlibrary.util.SHOW_REMINDER_NOTIFICATION");
                // Request code 10000 with FLAG_UPDATE_CURRENT reuses a matching pending intent,
                // and setAndAllowWhileIdle lets the wall-clock alarm fire during Doze.
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reminderTime, PendingIntent.getBroadcast(
                        context, 10000, reminderIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
            }
        }
    }
}
