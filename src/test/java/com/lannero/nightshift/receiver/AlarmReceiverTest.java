/*
 * Fires the alarms a FilterSchedule sets and checks the intent sent to the overlay service and the
 * stored app state. The clock is pinned at 12 through ScreenFilterHelperTest and restored
 * afterwards. The day masks come from its onlyDay helper. fire stores the schedule, sets its
 * alarms, fires the one whose pending intent carries the given action, and returns the next
 * started service or null.
 */
package com.lannero.nightshift.receiver;

import static app.filter.ScreenFilterHelperTest.onlyDay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.color.ColorItem;
import app.color.FilterSchedule;
import app.filter.FilterManager;
import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;
import app.filter.ScreenFilterHelperTest;

import com.lannero.nightshift.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    /**
     * These are the action and the extra keys read from the service intent the receiver starts.
     */
    static final String PLAY = "com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_FILTER";
    static final String PAUSE = "com.lannero.screenfilterlibrary.util.NOTIFICATION_PAUSE_FILTER";
    static final String KEY_ACTION = "com.lannero.screenfilterlibrary.service.KEY_ACTION";
    static final String KEY_DATA = "com.lannero.screenfilterlibrary.service.KEY_DATA_INT";

    Application app;
    FilterManager filters;
    PrefsStore prefs;

    @Before
    public void setUp() {
        TestApp.reset();
        // The clock is pinned before the singletons are built so that the day checks do not depend
        // on when the test runs, and tearDown restores it so other classes are unaffected.
        ScreenFilterHelperTest.clockAt(12);
        app = RuntimeEnvironment.getApplication();
        filters = FilterManager.getInstance(app);
        prefs = PrefsStore.getInstance(app);
    }

    @After
    public void tearDown() {
        ScreenFilterHelperTest.restoreClock();
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Stores the schedule and sets its alarms as the editor does, then fires its alarm of this action. */
    Intent fire(FilterSchedule schedule, String action) {
        // The schedule is stored first so that the receiver can read it back when the alarm fires.
        prefs.saveSchedule(schedule);
        ScreenFilterHelper.scheduleAlarms(app, schedule);
        // If no scheduled alarm carries this action, the loop falls through to the AssertionError.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarms().fireAlarm(alarm);
                TestApp.idle();
                return shadowOf(app).getNextStartedService();
            }
        }
        throw new AssertionError("no alarm " + action);
    }

    /** The filter is on, as the overlay's start leaves it (xPressed false). */
    ColorItem playing(int index) {
        // The index refers to the seeded filter list.
        ColorItem filter = filters.filters.get(index);
        prefs.setXPressed(false);
        filters.setCurrentFilter(filter);
        prefs.setAppState(true);
        return filter;
    }

    @Test
    public void timedPlayOnAChosenDayPlaysTheSchedulesFilter() {
        ColorItem filter = filters.filters.get(2);
        // The schedule runs from 20:00 to 05:00.
        Intent started = fire(new FilterSchedule(7, 7, true, 20, 0, 5, 0, onlyDay(0), filter.staticId),
                "com.lannero.screenfilterlibrary.util.TIMED_PLAY");
        assertEquals(PLAY, started.getStringExtra(KEY_ACTION));
        // The data extra carries the filter's colour as an ARGB int.
        assertEquals(filter.color.toArgb(), started.getIntExtra(KEY_DATA, 0));
        assertTrue(prefs.isAppActive());
        // The chain goes on: both alarms are set again.
        assertEquals(2, alarms().getScheduledAlarms().size());
    }

    @Test
    public void timedPlayOnAnotherDayDoesNothing() {
        // Swapping 0 and 1 through a temporary x inverts every character, so the mask marks
        // exactly the days that onlyDay(0) leaves out.
        String notToday = onlyDay(0).replace('0', 'x').replace('1', '0').replace('x', '1');
        // Null means that the fired alarm started no service.
        assertNull(fire(new FilterSchedule(7, 7, true, 20, 0, 5, 0, notToday, 3), "com.lannero.screenfilterlibrary.util.TIMED_PLAY"));
    }

    @Test
    public void timedStopPausesTheSchedulesFilter() {
        ColorItem filter = playing(2);
        Intent started = fire(new FilterSchedule(7, 7, true, 8, 0, 11, 0, onlyDay(0), filter.staticId),
                "com.lannero.screenfilterlibrary.util.TIMED_STOP");
        assertEquals(PAUSE, started.getStringExtra(KEY_ACTION));
        // A pause carries 0 as its data.
        assertEquals(0, started.getIntExtra(KEY_DATA, -1));
        assertFalse(prefs.isAppActive());
    }

    @Test
    public void timedStopRules() {
        // Across midnight the day the schedule started decides: yesterday.
        ColorItem filter = playing(2);
        // With the clock at 12, the 20:00 to 05:00 schedule that is ending began the day before,
        // so onlyDay(0) is not expected to match while onlyDay(1) is.
        assertNull(fire(new FilterSchedule(7, 7, true, 20, 0, 5, 0, onlyDay(0), filter.staticId),
                "com.lannero.screenfilterlibrary.util.TIMED_STOP"));
        assertEquals(PAUSE, fire(new FilterSchedule(7, 7, true, 20, 0, 5, 0, onlyDay(1), filter.staticId),
                "com.lannero.screenfilterlibrary.util.TIMED_STOP").getStringExtra(KEY_ACTION));
        // Another schedule starting when this one ends keeps the filter on.
        playing(2);
        // A second schedule runs 05:00 to 09:00 on all seven days of its mask, starting exactly
        // when the first one ends.
        prefs.saveSchedule(new FilterSchedule(8, 8, true, 5, 0, 9, 0, "1111111", 1));
        assertNull(fire(new FilterSchedule(7, 7, true, 20, 0, 5, 0, onlyDay(1), filter.staticId),
                "com.lannero.screenfilterlibrary.util.TIMED_STOP"));
        // Another filter playing is left alone.
        playing(4);
        // The stop alarm names filter 2 while filter 4 is current, so no pause is sent.
        assertNull(fire(new FilterSchedule(7, 7, true, 8, 0, 11, 0, onlyDay(0), filter.staticId),
                "com.lannero.screenfilterlibrary.util.TIMED_STOP"));
    }
}
