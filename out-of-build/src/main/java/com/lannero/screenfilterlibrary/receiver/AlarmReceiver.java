/*
 * Handles the schedule's broadcasts: a reminder notification, and the timed play and stop alarms.
 * For timed alarms it finds the ScheduleItem by its "staticId" extra and passes it to
 * AlarmScheduler.scheduleItem. It then checks whether today is among the item's days. A play
 * applies the item's filter through FilterManager and either hands an OverlayService intent to d.a
 * or, if the service is already running, broadcasts the action through Broadcaster. A stop is
 * broadcast only when the time window matches the day and no other enabled item starts exactly
 * when this one ends.
 */
package com.lannero.screenfilterlibrary.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.a.z;
import android.support.v4.b.d;

import com.lannero.screenfilterlibrary.R;
import com.lannero.screenfilterlibrary.model.ScheduleItem;
import com.lannero.screenfilterlibrary.service.OverlayService;
import com.lannero.screenfilterlibrary.util.AlarmScheduler;
import com.lannero.screenfilterlibrary.util.AppPreferences;
import com.lannero.screenfilterlibrary.util.Broadcaster;
import com.lannero.screenfilterlibrary.util.FilterManager;

import java.util.Calendar;
import java.util.List;

public class AlarmReceiver extends d {

    @Override
    public void onReceive(final Context context, Intent intent) {
        AppPreferences preferences = AppPreferences.getInstance(context);

        switch (intent.getAction()) {

            case "com.lannero.screenfilterlibrary.util.SHOW_REMINDER_NOTIFICATION":
                // The reminder is only posted while scheduling is enabled in preferences, so a
                // stale alarm produces nothing.
                if (preferences.isScheduleEnabled()) {
                    z.b builder = new z.b(context, (byte) 0);
                    builder.h = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    builder.a(R.mipmap.ic_launcher)
                            .a(context.getString(R.string.notification_reminder_title))
                            .b(context.getString(R.string.notification_reminder_subtitle))
                            .a(16, true);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder.a(R.drawable.ic_tile_on);
                    }

                    // If the package has no launcher intent, the code builds a MAIN/LAUNCHER
                    // intent limited to this package. FLAG_ACTIVITY_NEW_TASK is needed because the
                    // activity is started from outside any activity.
                    Intent activateIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    if (activateIntent == null) {
                        activateIntent = new Intent(Intent.ACTION_MAIN);
                        activateIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        activateIntent.setPackage(context.getPackageName());
                    }
                    activateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with the same request
                    // code and swaps in this intent's extras.
                    builder.e = PendingIntent.getActivity(
                            context.getApplicationContext(),
                            887,
                            activateIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );

                    Notification notification = builder.a();
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Because the notification id is fixed, each new reminder replaces the one
                    // before it instead of stacking.
                    manager.notify(8822, notification);
                }
                break;

            case "com.lannero.screenfilterlibrary.util.TIMED_PLAY":
            case "com.lannero.screenfilterlibrary.util.TIMED_STOP":

                FilterManager manager = FilterManager.getInstance(context);
                List<ScheduleItem> itemList = preferences.getScheduleItems();

                // The id defaults to 1 when the extra is missing. If no item has a matching id,
                // the first stored item is used.
                int id = intent.getIntExtra("staticId", 1);
                ScheduleItem item = itemList.get(0);
                for (ScheduleItem i : itemList) {
                    if (i.id == id) {
                        item = i;
                        break;
                    }
                }

                // This runs before any play or stop branch, so it happens on every timed alarm,
                // including the cases that break early.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    AlarmScheduler.scheduleItem(context, item);
                }

                // Index into the days string, Monday first
                int todayWeekCode = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;

                // Worked example: on Monday DAY_OF_WEEK is 2, so (2+5)%7 gives index 0. On Sunday
                // it is 1, giving index 6.
                if (item.days.charAt(todayWeekCode) == '1') {
                    if ("com.lannero.screenfilterlibrary.util.TIMED_PLAY".equals(intent.getAction())) {
                        int i = manager.indexOfId(item.filterId);
                        // The item's filter has been deleted: nothing to play.
                        if (i < 0) break;
                        preferences.setCurrentFilterPosition(i);
                        manager.applyFilter(manager.filters.get(i));

                        if (!OverlayService.running) {
                            preferences.setFilterRunning(true);
                            Intent intent1 = new Intent(context, OverlayService.class);
                            intent1.putExtra("com.lannero.screenfilterlibrary.service.KEY_SERVICE_CALLER", "alarm");
                            d.a(context, intent1);
                            break;
                        } else {
                            Broadcaster.getInstance().sendAction(intent.getAction(), item.filterId);
                            // The running service has the play; the stop check below is not for it.
                            break;
                        }
                    }
                }

                // Worked example: Monday's index 0 gives (0+6)%7 = 6, which is Sunday.
                int yesterdayWeekCode = (todayWeekCode + 6) % 7;

                Calendar timeFrom = AlarmScheduler.toCalendar(item.startHour, item.startMinute);
                Calendar timeTo = AlarmScheduler.toCalendar(item.endHour, item.endMinute);

                // A play that passes the day check has already broken out above. A play that fails
                // it also fails both conditions here, so only TIMED_STOP can reach the stop
                // broadcast. A window that crosses midnight (start after end) is stopped on the
                // day after a flagged day, because it began the previous day.
                if ((timeFrom.before(timeTo) && item.days.charAt(todayWeekCode) == '1')
                        || (timeFrom.after(timeTo) && item.days.charAt(yesterdayWeekCode) == '1'
                        && "com.lannero.screenfilterlibrary.util.TIMED_STOP".equals(intent.getAction()))) {
                    boolean stopFilter = true;
                    // The stop is held back when any other enabled item starts at exactly this
                    // item's end time. For example, if this item ends at 07:00 and another starts
                    // at 07:00, no stop is sent, so the next filter takes over without a gap.
                    for (ScheduleItem i : itemList) {
                        stopFilter = !((i.id != item.id && i.enabled)
                                && (item.endHour == i.startHour && item.endMinute == i.startMinute));
                        if (!stopFilter) break;
                    }
                    if (stopFilter) {
                        Broadcaster.getInstance().sendAction(intent.getAction(), item.filterId);
                    }
                }
                break;

        }
    }

}
