package com.lannero.nightshift.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnProInstalledReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action leaves this receiver without effect.
        if (intent != null && "com.lannero.screenfilterlibrary.util.NOTIFICATION_STOP_APPLICATION".equals(intent.getAction())) {
            // Handed on to the quick-control stop, the same stop as the notification's X.
            new QuickControlsReceiver().onReceive(context, intent);
        }
    }
}
