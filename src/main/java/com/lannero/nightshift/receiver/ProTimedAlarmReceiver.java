/*
 * Fetches the PrefsStore instance on each broadcast and checks whether extras are present, but
 * acts on neither.
 */
package com.lannero.nightshift.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.filter.PrefsStore;

public final class ProTimedAlarmReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        PrefsStore prefsStore = PrefsStore.getInstance(context);
        if(intent.getExtras() != null) {
        }

    }
}
