/*
 * Checks MainActivity's start paths and its screen switching. These cover seeding on first start,
 * counting runs and opening the intro, and starting OverlayService, whose overlay window is then
 * inspected. They also cover storing the reminder time when the notification permission is
 * granted. Actions broadcast through OverlayController swap the fragment inside
 * fragment_container.
 */
package com.lannero.nightshift.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.TestApp;
import com.lannero.nightshift.service.OverlayService;

import app.filter.FilterManager;
import app.filter.OverlayController;
import app.filter.ui.DeletedCardsFragment;
import app.filter.ui.EditFilterFragment;
import app.filter.ui.MainPagerFragment;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        TestApp.reset();
    }

    /**
     * Returns the fragment currently in the container, or null if there is none.
     */
    private static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The first start shows the Filters tab with the 8 seeded filters, counts the run and opens the intro until its privacy step is accepted. */
    @Test
    public void firstStartShowsFiltersTabWithSeededFilters() {
        // setup runs create, start and resume, so the run counter and the intro launch have both
        // happened by the next line.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle();
        assertTrue(screen(activity) instanceof MainPagerFragment);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals("Filters", tabs.getTabAt(0).getText().toString());
        // Eight filters are seeded when the preferences start empty.
        assertEquals(8, FilterManager.getInstance(activity).filters.size());
        assertEquals(IntroActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(1, prefs.getInt("numberOfTimesRun", 0));

        // Each start increments the counter, and the intro is started again for as long as privacy
        // is not accepted.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, prefs.getInt("numberOfTimesRun", 0));
        assertEquals(IntroActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        prefs.edit().putBoolean("privacyAccepted", true).apply();
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Null means that no activity was started at all.
        assertNull(shadowOf(third).getNextStartedActivity());
    }

    /** A start with the draw-over-apps permission has the service draw the current filter from the stored state. */
    @Test
    public void startWithThePermissionDrawsTheCurrentFilter() {
        // The overlay permission granted by reset is what makes the activity start the service.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OverlayService.class.getName(), started.getComponent().getClassName());
        assertNull(started.getExtras());

        // The service is driven by hand with flags 0 and start id 1, because Robolectric does not
        // run started services by itself.
        Robolectric.buildService(OverlayService.class, started).create().startCommand(0, 1);
        // One second of looper time lets the service's posted work add its window view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The overlay is taken to be the view added last to the shadow window manager.
        View overlay = views.get(views.size() - 1);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) overlay.getLayoutParams()).type);
        // Its alpha is raised to make up for the window's touch-opacity limit (no accessibility service here).
        assertEquals(FilterManager.getInstance(activity).getCurrentLevel() & 0xFFFFFF, ((ColorDrawable) overlay.getBackground()).getColor() & 0xFFFFFF);
    }

    /** Granting the notification permission stores the reminder's time, which the boot receiver re-arms. */
    @Test
    public void grantingTheNotificationPermissionStoresTheReminderTime() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The permission callback is called directly with a granted result, so no system dialog is
        // involved, and only the request code and the result matter.
        activity.onRequestPermissionsResult(MainActivity.NOTIFICATION_PERMISSION_REQUEST,
                new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getLong("reminderTime", 0) > 0);
    }

    /** EDIT_PRESSED opens the editor, SAVE_SCHEDULE_PRESSED goes back, DELETED_FILTERS_PREFERENCE_PRESSED opens the deleted list. */
    @Test
    public void eventsOpenAndCloseScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Actions reach the activity through the OverlayController singleton, and each idle below
        // commits the resulting fragment transaction before the check.
        OverlayController events = OverlayController.getInstance();
        events.notifyAction(MainActivity.EDIT_PRESSED);
        TestApp.idle();
        assertTrue(screen(activity) instanceof EditFilterFragment);
        events.notifyAction(MainActivity.SAVE_SCHEDULE_PRESSED);
        TestApp.idle();
        assertTrue(screen(activity) instanceof MainPagerFragment);
        events.notifyAction(MainActivity.DELETED_FILTERS_PREFERENCE_PRESSED);
        TestApp.idle();
        assertTrue(screen(activity) instanceof DeletedCardsFragment);
    }
}
