package com.lannero.nightshift.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.TestApp;

import app.filter.FilterManager;
import app.filter.OverlayController;
import app.filter.ui.DeletedCardsFragment;
import app.filter.ui.EditFilterFragment;
import app.filter.ui.MainPagerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        TestApp.reset();
    }

    private static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** J1: the first start shows the Filters tab with the 8 seeded filters, counts the run and opens the intro once. */
    @Test
    public void firstStartShowsFiltersTabWithSeededFilters() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle();
        assertTrue(screen(activity) instanceof MainPagerFragment);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals("Filters", tabs.getTabAt(0).getText().toString());
        assertEquals(8, FilterManager.getInstance(activity).filters.size());
        assertEquals(IntroActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(1, prefs.getInt("numberOfTimesRun", 0));

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, prefs.getInt("numberOfTimesRun", 0));
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    /** J1 navigation: EDIT_PRESSED opens the editor, SAVE_SCHEDULE_PRESSED goes back, DELETED_FILTERS_PREFERENCE_PRESSED opens the deleted list. */
    @Test
    public void eventsOpenAndCloseScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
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
