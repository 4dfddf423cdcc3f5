/*
 * Carries out the stop, pause and play actions sent from the notification and from the widgets'
 * play/pause buttons. Each action updates state in PrefsStore (app state, stopped flag, reminder
 * time, schedule override) and forwards the action to OverlayController; stop also stops
 * OverlayService. Pausing or stopping while a schedule is active marks the schedule overridden,
 * and playing clears that mark, which the boot and unlock receivers read when they reschedule.
 */
package com.lannero.nightshift.receiver;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.service.OverlayService;

import app.base.BaseReceiver;

import app.filter.FilterManager;
import app.filter.OverlayController;
import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;

public class QuickControlsReceiver extends BaseReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        PrefsStore prefsStore = PrefsStore.getInstance(context);
        // Each quick action records a last-use time, as the schedule alarms do.
        prefsStore.saveLastUseTime();
        OverlayController overlayManager = OverlayController.getInstance();
        Intent settingsIntent;

        switch (intent.getAction()) {
            case "com.lannero.screenfilterlibrary.util.NOTIFICATION_STOP_APPLICATION":

                overlayManager.notifyAction("com.lannero.screenfilterlibrary.util.NOTIFICATION_STOP_APPLICATION");
                // This flag keeps the package-replaced and unlock receivers from restoring the
                // filter.
                prefsStore.setXPressed(true);

                // When reminders are on, the reminder is re-armed and its time saved; BootReceiver
                // reads that time to restore the alarm.
                if (prefsStore.isReminderOn()) prefsStore.saveReminderTime(ScreenFilterHelper.scheduleReminder(context));

                // While OverlayService is enabled, the user is sent to accessibility settings with
                // a toast asking to disable it; FLAG_ACTIVITY_NEW_TASK is needed because a
                // receiver's context has no task.
                if (OverlayService.isServiceEnabled(context)) {
                    settingsIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(settingsIntent);
                    Toast.makeText(context, R.string.disable_accessibility, Toast.LENGTH_LONG).show();
                }
                context.stopService(new Intent(context, OverlayService.class));

                // Stopping during an active schedule marks it overridden, so later reschedules on
                // boot or unlock pass false to rescheduleAll.
                if (ScreenFilterHelper.isAnyFilterActiveNow(context))
                    prefsStore.setScheduleOverridden(true);
                break;
            case "com.lannero.screenfilterlibrary.util.NOTIFICATION_PAUSE_FILTER":

                // The app state is saved as off before the pause goes out, and level 0 is passed
                // to the overlay.
                prefsStore.setAppState(false);

                overlayManager.forwardOverlayAction(0, context,
                        "com.lannero.screenfilterlibrary.util.NOTIFICATION_PAUSE_FILTER");

                if (prefsStore.isReminderOn()) prefsStore.saveReminderTime(ScreenFilterHelper.scheduleReminder(context));

                if (ScreenFilterHelper.isAnyFilterActiveNow(context))
                    prefsStore.setScheduleOverridden(true);
                break;
            case "com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_FILTER":

                // Play is ignored when no filter is selected, leaving app state, reminder and
                // override unchanged.
                if (!prefsStore.isFilterSelected()) break;

                prefsStore.setAppState(true);

                FilterManager filterManager = FilterManager.getInstance(context);

                overlayManager.forwardOverlayAction(filterManager.getCurrentLevel(), context,
                        "com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_FILTER");

                if (prefsStore.isReminderOn()) prefsStore.saveReminderTime(ScreenFilterHelper.scheduleReminder(context));

                // Playing by hand ends any override, so later reschedules pass true again.
                prefsStore.setScheduleOverridden(false);
                break;
        }
    }
}
