/*
 * Registers five broadcast receivers when the application process starts: user present, boot
 * completed, own package replaced, locale changed and exact-alarm permission state changed. On
 * Android 8.0 (API 26) and later each registration goes through its own NotificationChannelHelper
 * method; on earlier releases Context.registerReceiver is called directly with the same filters.
 */
package com.lannero.nightshift;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lannero.nightshift.receiver.BootReceiver;
import com.lannero.nightshift.receiver.LanguageChangedReceiver;
import com.lannero.nightshift.receiver.PackageReplacedReceiver;
import com.lannero.nightshift.receiver.PermissionGrantedReceiver;
import com.lannero.nightshift.receiver.UserPresentBroadcastReceiver;

import app.notification.NotificationChannelHelper;

import app.ads.AdsController;

public final class AdsApp extends Application {
    public AdsController adsController;

    @Override
    public final void onCreate() {
        super.onCreate();
        // The SDK check only picks the registration route; both branches cover the same five
        // actions, so a receiver added to one branch needs a matching entry in the other.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelHelper.registerUserPresentReceiver(this, new UserPresentBroadcastReceiver(), new IntentFilter(Intent.ACTION_USER_PRESENT));
            NotificationChannelHelper.registerBootReceiver(this, new BootReceiver(), new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
            NotificationChannelHelper.registerPackageReplacedReceiver(this, new PackageReplacedReceiver(), new IntentFilter(Intent.ACTION_MY_PACKAGE_REPLACED));
            NotificationChannelHelper.registerLanguageChangedReceiver(this, new LanguageChangedReceiver(), new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
            NotificationChannelHelper.registerPermissionGrantedReceiver(this, new PermissionGrantedReceiver(), new IntentFilter(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED));
        } else {
            // Each receiver is a new instance registered on the Application context, so it is not
            // tied to any activity's lifecycle.
            registerReceiver(new UserPresentBroadcastReceiver(), new IntentFilter(Intent.ACTION_USER_PRESENT));
            registerReceiver(new BootReceiver(), new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
            registerReceiver(new PackageReplacedReceiver(), new IntentFilter(Intent.ACTION_MY_PACKAGE_REPLACED));
            registerReceiver(new LanguageChangedReceiver(), new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
            registerReceiver(new PermissionGrantedReceiver(), new IntentFilter(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED));
        }
    }
}
