/*
 * After a boot broadcast with start-on-boot enabled, restores the current filter and hands an
 * OverlayService intent tagged "boot" to d.a. It does this only when a selected index exists and
 * the filter list is not empty. For every broadcast it receives, it then reschedules all stored
 * schedule items through AlarmScheduler. When start-on-boot is off but scheduling is on, it
 * re-registers the stored next alarm time.
 */
package com.lannero.screenfilterlibrary.receiver;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.b.d;

import com.lannero.screenfilterlibrary.model.Filter;
import com.lannero.screenfilterlibrary.model.ScheduleItem;
import com.lannero.screenfilterlibrary.service.OverlayService;
import com.lannero.screenfilterlibrary.util.AlarmScheduler;
import com.lannero.screenfilterlibrary.util.AppPreferences;
import com.lannero.screenfilterlibrary.util.FilterManager;

import java.util.ArrayList;
import java.util.List;

public class OnDeviceBootReceiver extends d {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppPreferences prefs = AppPreferences.getInstance(context);
        FilterManager filterManager = FilterManager.getInstance(context);

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            if (prefs.isStartOnBoot()) {

                int i = prefs.getSelectedIndex();
                if (i >= 0) {
                    ArrayList<Filter> filters = prefs.loadFilters("SetOfIds");
                    if (!filters.isEmpty()) {
                        i = filterManager.indexOfId(prefs.getCurrentFilterId());
                        // An unknown current id gives -1 here, which falls back to index 0 of the
                        // loaded list.
                        i = i >= 0 && i < filters.size() ? i : 0;
                        Filter displayFilter = filters.get(i);
                        FilterManager.getInstance(context).applyFilter(displayFilter);
                        Intent serviceIntent = new Intent(context, OverlayService.class)
                                .putExtra("com.lannero.screenfilterlibrary.service.KEY_SERVICE_CALLER", "boot");
                        d.a(context, serviceIntent);
                    }
                }
            }

        }

        // Reschedules alarms on boot
        List<ScheduleItem> itemList = AppPreferences.getInstance(context).getScheduleItems();
        AlarmScheduler.scheduleAll(context, itemList);

        // cancelAlarm runs first. The stored time is then set with RTC_WAKEUP, which fires at that
        // wall-clock time even while the device sleeps. A stored time of 0 or less skips this
        // step.
        if (!prefs.isStartOnBoot() && prefs.isScheduleEnabled()) {
            if (prefs.getNextAlarmTime() > 0) {
                long nextOccurrence = prefs.getNextAlarmTime();
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                AlarmScheduler.cancelAlarm(context);
                alarmManager.set(AlarmManager.RTC_WAKEUP, nextOccurrence, AlarmScheduler.createPendingIntent(context));
            }
        }
    }

}
