/*
 * Robolectric tests drive TileIconService through its quick-settings callbacks and check three
 * effects of each click: the action extra on the service intent it starts, the active flag kept in
 * PrefsStore, and the state shown on the tile. TestApp.reset runs before each test so stored state
 * from one test cannot leak into the next. startedAction pops the next started-service intent from
 * the shadow application, so each check consumes one start, in order.
 */
package com.lannero.screenfilterlibrary.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.service.quicksettings.Tile;

import com.lannero.nightshift.TestApp;

import app.color.ColorItem;
import app.filter.FilterManager;
import app.filter.PrefsStore;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TileIconServiceTest {
    /**
     * Prefix of the action strings the tile is expected to send in its started intents.
     */
    static final String UTIL = "com.lannero.screenfilterlibrary.util.";
    private Application app;

    @Before
    public void setUp() {
        TestApp.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns null for the action when the intent lacks the extra, so a missing extra fails the
     * assertEquals.
     */
    private String startedAction() {
        return shadowOf(app).getNextStartedService().getStringExtra("com.lannero.screenfilterlibrary.service.KEY_ACTION");
    }

    @Test
    public void aClickTogglesTheFilterAndTheTileShowsTheState() {
        PrefsStore prefs = PrefsStore.getInstance(app);
        TileIconService tile = Robolectric.buildService(TileIconService.class).create().get();
        // The state is read only after onStartListening, which must show the inactive app as
        // STATE_INACTIVE.
        tile.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());

        tile.onClick();
        assertEquals(UTIL + "NOTIFICATION_PLAY_FILTER", startedAction());
        assertTrue(prefs.isAppActive());
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());

        tile.onClick();
        assertEquals(UTIL + "NOTIFICATION_PAUSE_FILTER", startedAction());
        assertFalse(prefs.isAppActive());
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
    }

    @Test
    public void playSelectsTheStoredFilterOrTheFirstWhenItIsGone() {
        PrefsStore prefs = PrefsStore.getInstance(app);
        List<ColorItem> filters = FilterManager.getInstance(app).filters;
        // Stores the third filter's staticId, so the play intent should carry that filter's ARGB
        // colour.
        prefs.source.edit().putLong("currentFilterStaticId", filters.get(2).staticId).apply();
        TileIconService tile = Robolectric.buildService(TileIconService.class).create().get();

        tile.onClick();
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(filters.get(2).color.toArgb(), play.getIntExtra("com.lannero.screenfilterlibrary.service.KEY_DATA_INT", 0));

        // The first click left the app active; setting it inactive makes the next click play
        // rather than pause.
        prefs.setAppState(false);
        // The test relies on 999 matching no filter's staticId, so play must fall back to the
        // first filter.
        prefs.source.edit().putLong("currentFilterStaticId", 999L).apply();
        tile.onClick();
        play = shadowOf(app).getNextStartedService();
        assertEquals(filters.get(0).color.toArgb(), play.getIntExtra("com.lannero.screenfilterlibrary.service.KEY_DATA_INT", 0));
    }
}
