/*
 * Tests that system broadcasts reach the receivers that AdsApp registers, and that each one turns
 * into the right OverlayService start or a fresh set of schedule alarms. broadcast sends through
 * the application and then idles the main looper, so registered receivers have run before anything
 * is asserted. setUp clears the X flag, because a set flag blocks the restore paths; one test sets
 * it on purpose. The last test calls OnProInstalledReceiver directly to check that it passes stop
 * on to the same handling as the quick controls.
 */
package com.lannero.nightshift.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lannero.nightshift.AdsApp;
import com.lannero.nightshift.TestApp;
import com.lannero.nightshift.service.OverlayService;

import app.color.FilterSchedule;
import app.filter.FilterManager;
import app.filter.PrefsStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SystemReceiversTest {
    static final String UTIL = "com.lannero.screenfilterlibrary.util.";
    private Application app;
    private PrefsStore prefs;

    @Before
    public void setUp() {
        TestApp.reset();
        app = RuntimeEnvironment.getApplication();
        prefs = PrefsStore.getInstance(app);
        // Cleared so that unlock, boot and package replacement are free to restore the overlay.
        prefs.setXPressed(false);
    }

    /** The system sends the broadcast; AdsApp registered the receivers that get it. */
    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // sendBroadcast only queues delivery on the main looper; without idling, no receiver would
        // have run yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent startedService() {
        return shadowOf(app).getNextStartedService();
    }

    /** An enabled schedule that starts two hours from now, so it is not running now. */
    private void saveSchedule() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The schedule starts two hours from now and ends an hour later, wrapping at 24, so at
        // 22:xx it runs 0:00 to 1:00. Because it is not running now, re-arming schedules both its
        // TIMED_PLAY and its TIMED_STOP alarm.
        prefs.saveSchedule(new FilterSchedule(1, 7, true, (hour + 2) % 24, 0, (hour + 3) % 24, 0, "1111111", 1L));
    }

    private List<String> alarmActions() {
        List<String> actions = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Collects the action of each scheduled PendingIntent, in the order the shadow alarm
            // manager lists them.
            actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        return actions;
    }

    @Test
    public void unlockWithASelectedActiveFilterSendsPlay() {
        // Guards the premise of the class: the runtime application must be AdsApp, since its
        // registrations are what route these broadcasts.
        assertTrue(app instanceof AdsApp);
        prefs.setAppState(true);
        broadcast(Intent.ACTION_USER_PRESENT);

        Intent play = startedService();
        assertEquals(OverlayService.class.getName(), play.getComponent().getClassName());
        assertEquals(UTIL + "NOTIFICATION_PLAY_FILTER", play.getStringExtra("com.lannero.screenfilterlibrary.service.KEY_ACTION"));
        assertEquals(FilterManager.getInstance(app).getCurrentLevel(),
                play.getIntExtra("com.lannero.screenfilterlibrary.service.KEY_DATA_INT", 1));
    }

    @Test
    public void bootWithStartOnBootRestoresTheOverlayAndReArmsTheSchedules() {
        prefs.source.edit().putBoolean("Start on device boot", true).apply();
        prefs.setAppState(false);
        saveSchedule();
        broadcast(Intent.ACTION_BOOT_COMPLETED);

        Intent restore = startedService();
        assertEquals(OverlayService.class.getName(), restore.getComponent().getClassName());
        // A boot restore starts the service with no extras, which OverlayServiceTest shows makes
        // the service restore its stored state.
        assertNull(restore.getExtras());
        // contains is used because boot may schedule other alarms besides the schedule's two.
        assertTrue(alarmActions().contains(UTIL + "TIMED_PLAY"));
        assertTrue(alarmActions().contains(UTIL + "TIMED_STOP"));
    }

    @Test
    public void packageReplacedRestoresTheOverlayUnlessClosedWithX() {
        prefs.setAppState(true);
        broadcast(Intent.ACTION_MY_PACKAGE_REPLACED);
        assertEquals(UTIL + "NOTIFICATION_PLAY_FILTER",
                startedService().getStringExtra("com.lannero.screenfilterlibrary.service.KEY_ACTION"));

        prefs.setXPressed(true);
        broadcast(Intent.ACTION_MY_PACKAGE_REPLACED);
        broadcast(Intent.ACTION_USER_PRESENT);
        // One null check covers both broadcasts, because any start made by either would be
        // returned here.
        assertNull(startedService());
    }

    @Test
    public void exactAlarmPermissionReArmsTheSchedulesAndLocaleTellsTheService() {
        saveSchedule();
        broadcast(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED);
        // An exact list: the exact-alarm permission change schedules play then stop and nothing
        // more.
        assertEquals(List.of(UTIL + "TIMED_PLAY", UTIL + "TIMED_STOP"), alarmActions());

        broadcast(Intent.ACTION_LOCALE_CHANGED);
        Intent language = startedService();
        assertEquals(UTIL + "LANGUAGE_CHANGED", language.getStringExtra("com.lannero.screenfilterlibrary.service.KEY_ACTION"));
        // The language change carries -1 as its data; the default of 0 makes a missing extra fail.
        assertEquals(-1, language.getIntExtra("com.lannero.screenfilterlibrary.service.KEY_DATA_INT", 0));
    }

    @Test
    public void onProInstalledStopHandsOnToTheQuickControlStop() {
        new OnProInstalledReceiver().onReceive(app, new Intent(UTIL + "NOTIFICATION_STOP_APPLICATION"));

        // The stop is handled just as a quick-control stop is: the service is stopped and the X
        // flag set.
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(prefs.isXPressed());
        new OnProInstalledReceiver().onReceive(app, new Intent(UTIL + "NOTIFICATION_PLAY_FILTER"));
        // Play sent through this receiver, right after the stop set the X flag, starts no service.
        assertNull(startedService());
    }
}
