/*
 * Re-arms every saved schedule when the exact-alarm permission state changes.
 */
package com.lannero.nightshift.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;

public final class PermissionGrantedReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED".equals(intent.getAction())) {
            PrefsStore prefsStore = PrefsStore.getInstance(context);
            // True is always passed here, while the boot and unlock paths pass false whenever the
            // schedule is overridden.
            ScreenFilterHelper.rescheduleAll(context, prefsStore.loadSchedules(), true);
        }
    }
}
