/*
 * Restores the filter when the user unlocks the device, unless it was stopped or none is selected:
 * an active filter plays at its current level, and otherwise only the overlay is started. All
 * schedules are then re-armed.
 */
package com.lannero.nightshift.receiver;

import android.content.Context;
import android.content.Intent;

import app.base.BaseReceiver;

import app.filter.FilterManager;
import app.filter.OverlayController;
import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;

public class UserPresentBroadcastReceiver extends BaseReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        PrefsStore prefsStore = PrefsStore.getInstance(context);

        // This gate is the same as in the package-replaced receiver, checked against the unlock
        // action.
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()) && !prefsStore.isXPressed() &&
                prefsStore.isFilterSelected()) {

            if (prefsStore.isAppActive()) {
                FilterManager filterManager = FilterManager.getInstance(context);

                OverlayController.getInstance().forwardOverlayAction(
                        filterManager.getCurrentLevel(),
                        context,
                        "com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_FILTER");

            } else OverlayController.getInstance().startOverlay(context);
        }

        // This runs for every broadcast received, and passes false while the user has overridden a
        // schedule.
        ScreenFilterHelper.rescheduleAll(context, prefsStore.loadSchedules(),
                !prefsStore.source.getBoolean("scheduleOverridden", false));
    }
}
