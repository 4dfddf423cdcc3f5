/*
 * Handles a schedule alarm by finding the schedule it belongs to, re-arming that schedule if it is
 * active, and then turning the filter on for TIMED_PLAY or pausing it for TIMED_STOP. Schedules
 * come from PrefsStore and filters from FilterManager. Playing sets the app state to on before
 * OverlayController is asked to play, and pausing sets it off before the pause is forwarded. The
 * day checks index a days string of '0'/'1' flags, one per weekday starting Monday.
 */
package com.lannero.nightshift.receiver;

import android.content.Context;
import android.content.Intent;

import app.base.BaseReceiver;

import app.color.ColorItem;
import app.color.FilterSchedule;
import app.filter.FilterManager;
import app.filter.PrefsStore;
import app.filter.OverlayController;
import app.filter.ScreenFilterHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmReceiver extends BaseReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        PrefsStore prefsStore = PrefsStore.getInstance(context);
        prefsStore.saveLastUseTime();
        FilterManager filterManager = FilterManager.getInstance(context);

        ArrayList<FilterSchedule> schedules = prefsStore.loadSchedules();

        FilterSchedule receivedSchedule;
        // An alarm intent with no id falls back to id 1.
        int scheduleId = intent.getIntExtra("staticId", 1);

        // The first schedule is the fallback when no id matches below; an empty list throws here,
        // and the alarm is ignored.
        try {
            receivedSchedule = schedules.get(0);
        }
        catch (Exception e) {
            return;
        }

        for(FilterSchedule schedule: schedules)
            if (schedule.id == scheduleId) {
                receivedSchedule = schedule;
                break;
            }

        // Only active schedules get their alarms set again, but an inactive one still runs this
        // alarm's action below.
        if (receivedSchedule.isActive)
            ScreenFilterHelper.scheduleAlarms(context, receivedSchedule);

        // Calendar numbers Sunday 1 through Saturday 7; adding 5 mod 7 maps Monday to 0 and Sunday
        // to 6, e.g. Wednesday (4) gives 9 % 7 = 2.
        int dayToday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;

        switch (intent.getAction()) {
            case "com.lannero.screenfilterlibrary.util.TIMED_PLAY":

                // Plays only on a day flagged '1' and only when at least one filter exists.
                if (receivedSchedule.days.charAt(dayToday) == '1' && !((ArrayList) filterManager.filters).isEmpty()) {
                    // The schedule's filter is looked up by id and made current, and it then plays
                    // at its current level.
                    int index = filterManager.indexOfFilterId(receivedSchedule.filterId);
                    filterManager.setCurrentFilter((ColorItem) ((ArrayList) filterManager.filters).get(index));
                    prefsStore.setAppState(true);

                    OverlayController.getInstance().forwardOverlayAction(filterManager.getCurrentLevel(), context,
                            "com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_FILTER");
                }
                break;

            case "com.lannero.screenfilterlibrary.util.TIMED_STOP":

                // There is nothing to stop when the filter is already off or the user stopped the
                // app with the stop-application action.
                if (prefsStore.isAppActive() && !prefsStore.isXPressed()) {
                    // Calculate yesterday
                    int dayYesterday = (dayToday + 6) % 7;
                    Calendar startInstance = ScreenFilterHelper.createCalendarAt(receivedSchedule.hoursOn, receivedSchedule.minutesOn);
                    Calendar endInstance = ScreenFilterHelper.createCalendarAt(receivedSchedule.hoursOff, receivedSchedule.minutesOff);

                    // A schedule that starts before it ends is checked against today. One that
                    // starts after it ends runs past midnight, so its stop is checked against the
                    // start day, yesterday; (dayToday + 6) % 7 keeps the index non-negative, e.g.
                    // Monday 0 gives 6, Sunday.
                    if ((startInstance.before(endInstance) && receivedSchedule.days.charAt(dayToday) == '1') ||
                            (startInstance.after(endInstance) && receivedSchedule.days.charAt(dayYesterday) == '1')) {

                        // If another isActive schedule starts exactly when this one ends, the
                        // filter is left running so there is no gap between them.
                        boolean found = false;
                        for (FilterSchedule schedule : schedules) {
                            if (schedule.id != receivedSchedule.id && schedule.isActive && receivedSchedule.hoursOff == schedule.hoursOn &&
                                    receivedSchedule.minutesOff == schedule.minutesOn) {

                                found = true;
                            }
                        }

                        // Pauses only when no back-to-back schedule takes over, a filter is
                        // selected, and the current filter is the one this schedule plays, so a
                        // different filter chosen by hand keeps running.
                        if(!found && prefsStore.isFilterSelected() && ((ColorItem) filterManager.currentFilter).staticId == receivedSchedule.filterId) {
                            prefsStore.setAppState(false);

                            OverlayController.getInstance().forwardOverlayAction(0, context,
                                    "com.lannero.screenfilterlibrary.util.NOTIFICATION_PAUSE_FILTER");
                        }
                    }
                }
                break;
        }
    }
}
