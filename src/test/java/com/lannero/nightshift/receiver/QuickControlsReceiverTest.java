/*
 * Robolectric tests that call QuickControlsReceiver.onReceive directly with the play, pause and
 * stop actions and check what each leaves behind: the OverlayService start or stop it records,
 * PrefsStore flags, Event names sent through OverlayController, started activities and scheduled
 * alarms. A new receiver is built for every call, so anything the test expects to carry from one
 * call to the next, such as scheduleOverridden, has to live in PrefsStore. Each test starts from
 * TestApp.reset() so flags and observers from earlier tests do not leak in.
 */
package com.lannero.nightshift.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.lannero.nightshift.TestApp;
import com.lannero.nightshift.service.OverlayService;
import com.lannero.screenfilterlibrary.service.MyAccessibilityService;

import app.color.Event;
import app.color.FilterSchedule;
import app.filter.FilterManager;
import app.filter.OverlayController;
import app.filter.PrefsStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuickControlsReceiverTest {
    /**
     * Prefix shared by every action the receiver handles; the extra keys are compared as full
     * literals because the tests check the exact strings the service reads.
     */
    static final String UTIL = "com.lannero.screenfilterlibrary.util.";
    private Application app;
    private PrefsStore prefs;

    @Before
    public void setUp() {
        // Runs before any getInstance call, so every singleton this test fetches is fetched after
        // the reset rather than across it.
        TestApp.reset();
        app = RuntimeEnvironment.getApplication();
        prefs = PrefsStore.getInstance(app);
    }

    /**
     * Delivers synchronously on a fresh receiver, skipping the broadcast queue, so results can be
     * asserted at once with no looper idling.
     */
    private void receive(String action) {
        new QuickControlsReceiver().onReceive(app, new Intent(action));
    }

    /**
     * Robolectric removes and returns the oldest recorded start, so repeated calls walk through
     * starts in order and give null once none are left, which the no-filter test relies on.
     */
    private Intent startedService() {
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void playAndPauseSendTheirActionAndLevelToTheOverlayService() {
        // Starts with the filter off so that play has a state change to make.
        prefs.setAppState(false);
        receive(UTIL + "NOTIFICATION_PLAY_FILTER");
        Intent play = startedService();
        assertEquals(OverlayService.class.getName(), play.getComponent().getClassName());
        assertEquals(UTIL + "NOTIFICATION_PLAY_FILTER", play.getStringExtra("com.lannero.screenfilterlibrary.service.KEY_ACTION"));
        // Play carries FilterManager's current level as its data int.
        assertEquals(FilterManager.getInstance(app).getCurrentLevel(),
                play.getIntExtra("com.lannero.screenfilterlibrary.service.KEY_DATA_INT", 1));
        // Play marks the app active and leaves the X flag clear.
        assertTrue(prefs.isAppActive());
        assertFalse(prefs.isXPressed());

        receive(UTIL + "NOTIFICATION_PAUSE_FILTER");
        Intent pause = startedService();
        assertEquals(UTIL + "NOTIFICATION_PAUSE_FILTER", pause.getStringExtra("com.lannero.screenfilterlibrary.service.KEY_ACTION"));
        // Pause sends 0 in place of a level; the default of 1 keeps a missing extra from passing
        // as 0.
        assertEquals(0, pause.getIntExtra("com.lannero.screenfilterlibrary.service.KEY_DATA_INT", 1));
        assertFalse(prefs.isAppActive());
    }

    @Test
    public void stopTellsObserversStopsTheServiceAndSetsTheXFlag() {
        prefs.setXPressed(false);
        List<String> events = new ArrayList<>();
        // Records the name of each Event the controller sends, so the test can check that stop is
        // announced exactly once.
        OverlayController.getInstance().addObserver((o, arg) -> events.add(((Event) arg).name));

        receive(UTIL + "NOTIFICATION_STOP_APPLICATION");

        // Stop ends the service with stopService rather than sending it an action.
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(prefs.isXPressed());
        assertEquals(List.of(UTIL + "NOTIFICATION_STOP_APPLICATION"), events);
        // After reset the accessibility service is off, so stop opens no activity; the last test
        // covers the case where it is on.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void playWithNoFilterSelectedDoesNothing() {
        // Writes filter_selected straight to the backing preferences, because that flag alone
        // decides whether play is allowed here.
        PrefsStore.getInstance(app).source.edit().putBoolean("filter_selected", false).apply();
        prefs.setAppState(false);
        receive(UTIL + "NOTIFICATION_PLAY_FILTER");
        // With no filter selected, play is dropped entirely: nothing is started and the active
        // flag stays false.
        assertNull(startedService());
        assertFalse(prefs.isAppActive());
    }

    @Test
    public void stopAndPauseDuringARunningScheduleMarkItOverriddenAndPlayClearsIt() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The schedule runs from the hour before now to 59 minutes past the next hour, so it
        // always covers now; at 14:xx that is 13:00 to 15:59, and at 0:xx the (hour + 23) % 24
        // wraps the start to 23:00 so the window spans midnight.
        prefs.saveSchedule(new FilterSchedule(1, 1, true, (hour + 23) % 24, 0, (hour + 1) % 24, 59, "1111111", 1L));

        receive(UTIL + "NOTIFICATION_STOP_APPLICATION");
        // Each read uses the default opposite to the expected value, so a missing key fails the
        // check: stop sets the flag, play clears it and pause sets it again.
        assertTrue(prefs.source.getBoolean("scheduleOverridden", false));
        receive(UTIL + "NOTIFICATION_PLAY_FILTER");
        assertFalse(prefs.source.getBoolean("scheduleOverridden", true));
        receive(UTIL + "NOTIFICATION_PAUSE_FILTER");
        assertTrue(prefs.source.getBoolean("scheduleOverridden", false));
    }

    @Test
    public void stopWithTheAccessibilityServiceOnOpensItsSettingsAndReArmsTheReminder() {
        // Only the service list is written, not ACCESSIBILITY_ENABLED, and that is enough for stop
        // to treat the service as on.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, MyAccessibilityService.class).flattenToString());
        // The reminder must be on for stop to schedule it again.
        prefs.source.edit().putBoolean("reminderOn", true).apply();

        receive(UTIL + "NOTIFICATION_STOP_APPLICATION");

        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm fires at exactly the reminderTime the receiver stored, so the stored value and
        // the scheduled alarm are kept in step.
        assertEquals(prefs.source.getLong("reminderTime", 0),
                shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }
}
