/*
 * Shows a foreground notification on the overlay channel, drops it at once and stops this service,
 * then starts OverlayService with an action extra saying the removal finished. On API 26 and up
 * the channel is registered first and OverlayService is started as a foreground service.
 */
package com.lannero.nightshift.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.lannero.eyeshieldpro.R;

import app.notification.NotificationChannelHelper;

import d.h.c.h_2;
import d.h.d.a;

public class NotificationRemoverService extends Service {

    private static final int FOREGROUND_NOTIFICATION_ID = 1234;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service runs only through onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From API 26 a foreground notification needs a registered channel.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannelHelper.registerOverlayChannel(this);
        }
        h_2 builder = new h_2(getApplicationContext(), NotificationChannelHelper.OVERLAY_CHANNEL_ID);
        builder.mNotification.icon = R.drawable.ic_tile_on;
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(getString(R.string.notification_subtitle));
        startForeground(FOREGROUND_NOTIFICATION_ID, builder.build());

        // Briefly go foreground and back to clear the notification
        stopForeground(true);
        // The rest of this method still runs after stopSelf, so the hand-off below is not lost.
        stopSelf();

        Intent i = new Intent(this, OverlayService.class);
        i.setPackage(getPackageName());
        i.putExtra("com.lannero.screenfilterlibrary.service.KEY_ACTION",
                "com.lannero.screenfilterlibrary.util.NOTIFICATION_REMOVER_DONE");
        Object ignored = a.a;
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 an app in the background must use this call, and the started service
            // must then call startForeground itself.
            startForegroundService(i);
        } else {
            startService(i);
        }
        // The system will not recreate this one-shot service if it is killed.
        return START_NOT_STICKY;
    }
}
