package com.lannero.screenfilterlibrary.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.a.z;

import com.lannero.screenfilterlibrary.ResourceIds;
import com.lannero.screenfilterlibrary.util.Broadcaster;

/*
 * Briefly puts itself in the foreground with a notification, removes that notification again,
 * stops itself and broadcasts that it is done.
 */
public class NotificationRemoverService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int NOTIFICATION_ID = 1234;

        // Create a new notification
        z.b builder = new z.b(getApplicationContext(), (byte) 0);
        builder.a(ResourceIds.DrawableIds.ic_tile_on)
                .a(getString(ResourceIds.StringIds.app_name))
                .b(getString(ResourceIds.StringIds.notification_subtitle));

        // Show notification
        Notification notification = builder.a();
        // stopForeground(true) only removes the notification given to startForeground, so this
        // call has to come first.
        startForeground(NOTIFICATION_ID, notification);

        // Remove notification and stop NotificationRemoverService
        stopForeground(true);
        stopSelf();

        // Broadcast result
        Broadcaster.getInstance().broadcast("com.lannero.screenfilterlibrary.util.NOTIFICATION_REMOVER_DONE");

        // If the process is killed, the system does not restart this service until it is
        // explicitly started again.
        return START_NOT_STICKY;
    }
}
