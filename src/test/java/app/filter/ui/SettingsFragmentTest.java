/*
 * Tests the Settings screen's rows against the preferences PrefsStore wraps and the activities the
 * rows start. start builds MainActivity through a kept ActivityController, so a recreation shows
 * up as controller.get() returning a new instance. It then takes the SharedPreferences behind
 * PrefsStore and opens Settings from the options menu. Values needed before launch are written
 * straight into that same store.
 */
package app.filter.ui;

import static app.filter.ui.EditScheduleFragmentTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;

import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.TestApp;
import com.lannero.nightshift.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * Filled by start; the controller is kept so a recreated activity can be reached after a theme
     * change.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        TestApp.reset();
    }

    /** Starts the app and opens Settings from the menu. */
    public static SettingsFragment openSettings(MainActivity activity) {
        TestApp.idle();
        // The menu item goes to the activity's options-menu handler, the same route as a tap in
        // the toolbar menu.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        TestApp.idle();
        return (SettingsFragment) screen(activity);
    }

    View row(int id) {
        // Reads from whichever fragment is in the container now, so it follows the screen after
        // navigation.
        return screen(activity).requireView().findViewById(id);
    }

    void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The store's source is used directly as SharedPreferences, so the keys checked are the
        // ones the app writes.
        prefs = (SharedPreferences) PrefsStore.getInstance(activity).source;
        openSettings(activity);
    }

    @Test
    public void darkThemeRowStoresItsFlagAndRecreatesTheActivity() {
        start();
        row(R.id.settings_dark_theme_layout).performClick();
        TestApp.idle();
        // The default of true makes this fail unless the key was written as false; themeOverridde
        // is read under that exact spelling.
        assertFalse(prefs.getBoolean("Dark theme", true));
        assertTrue(prefs.getBoolean("themeOverridde", false));
        // A new activity instance means the theme change recreated it.
        assertNotSame(activity, controller.get());
        // Settings stay open in the new activity, without the main pager's add button.
        assertTrue(screen(controller.get()) instanceof SettingsFragment);
        assertEquals(View.GONE, controller.get().findViewById(R.id.fab_add).getVisibility());
    }

    @Test
    public void rowsDoWhatTheySay() {
        start();
        row(R.id.settings_start_on_boot_layout).performClick();
        assertTrue(prefs.getBoolean("Start on device boot", false));

        row(R.id.settings_manage_notification_layout).performClick();
        // getNextStartedActivity takes the started activities in turn, so each check must follow
        // its own row tap.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(activity.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        row(R.id.settings_accessibility_layout).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // The first run's seeding sets enable_language_options.
        assertEquals(View.VISIBLE, row(R.id.settings_language_options_layout).getVisibility());

        row(R.id.settings_deleted_filters_layout).performClick();
        TestApp.idle();
        assertTrue(screen(activity) instanceof DeletedCardsFragment);
    }

    @Test
    public void languageRowHiddenWithoutItsFlag() {
        // An install whose filters were seeded before the flag existed.
        ((SharedPreferences) PrefsStore.getInstance(RuntimeEnvironment.getApplication()).source).edit()
                .putBoolean("filtersInitialized", true).apply();
        start();
        assertEquals(View.GONE, row(R.id.settings_language_options_layout).getVisibility());
    }

    @Test
    public void reminderRowTurnsTheReminderOffAndAsksBeforeTurningItOn() {
        PrefsStore store = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
        ((SharedPreferences) store.source).edit().putBoolean("reminderOn", true).apply();
        start();
        // Sets the reminder alarm directly so there is one to cancel.
        ScreenFilterHelper.scheduleReminder(activity);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

        row(R.id.settings_disable_reminder_notification_layout).performClick();
        assertFalse(prefs.getBoolean("reminderOn", true));
        // Turning it off clears the flag and cancels the alarm.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // Turning it on again needs the notification permission (SDK 33+): asked with request code 1001.
        row(R.id.settings_disable_reminder_notification_layout).performClick();
        assertEquals(MainActivity.NOTIFICATION_PERMISSION_REQUEST, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The flag stays off until the permission answer comes back.
        assertFalse(prefs.getBoolean("reminderOn", true));
        // Passing the grant back to the activity completes the turn-on: the flag is set and
        // exactly one reminder alarm is scheduled.
        activity.onRequestPermissionsResult(MainActivity.NOTIFICATION_PERMISSION_REQUEST,
                new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(prefs.getBoolean("reminderOn", false));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }
}
