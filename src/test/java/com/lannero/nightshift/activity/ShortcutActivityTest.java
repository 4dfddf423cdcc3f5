/*
 * Launches ShortcutActivity with each shortcut action and checks the result. This covers the
 * action extra on the service intent, the dynamic stop shortcut and stopping the service with the
 * X flag. It also covers the fallback to the main screen when no filter is selected, and it reads
 * the launcher's static shortcut XML through the manifest meta-data.
 */
package com.lannero.nightshift.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.content.res.XmlResourceParser;

import com.lannero.nightshift.TestApp;
import com.lannero.nightshift.service.OverlayService;

import app.filter.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortcutActivityTest {
    /**
     * This prefix is shared by the shortcut and notification action strings.
     */
    static final String UTIL = "com.lannero.screenfilterlibrary.util.";
    private Application app;
    private PrefsStore prefs;

    @Before
    public void setUp() {
        TestApp.reset();
        app = RuntimeEnvironment.getApplication();
        prefs = PrefsStore.getInstance(app);
    }

    private ShortcutActivity launch(String action) {
        return Robolectric.buildActivity(ShortcutActivity.class, new Intent(action)).create().get();
    }

    private String startedAction() {
        // Removes and reads the next started service intent, so it throws if no service was
        // started and should only be used where one is expected.
        return shadowOf(app).getNextStartedService().getStringExtra("com.lannero.screenfilterlibrary.service.KEY_ACTION");
    }

    @Test
    public void playPauseTogglesTheFilterAndAddsTheStopShortcut() {
        ShortcutActivity activity = launch(UTIL + "SHORTCUT_PLAY_PAUSE");
        assertEquals(UTIL + "NOTIFICATION_PLAY_FILTER", startedAction());
        assertTrue(activity.isFinishing());
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // The first play adds exactly one dynamic shortcut, the stop-app shortcut.
        assertEquals("id_shortcut_stop_app", shortcuts.getDynamicShortcuts().get(0).getId());
        assertEquals(UTIL + "SHORTCUT_STOP_APP", shortcuts.getDynamicShortcuts().get(0).getIntent().getAction());

        // The second launch toggles the filter, which is now playing, so it pauses it, and the
        // shortcut list still holds one entry rather than a duplicate.
        launch(UTIL + "SHORTCUT_PLAY_PAUSE");
        assertEquals(UTIL + "NOTIFICATION_PAUSE_FILTER", startedAction());
        assertEquals(1, shortcuts.getDynamicShortcuts().size());
    }

    @Test
    public void theLauncherPublishesThePlayPauseShortcut() throws Exception {
        // The meta-data value is the resource id of the shortcut XML that the launcher activity
        // declares.
        int shortcuts = app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class),
                PackageManager.GET_META_DATA).metaData.getInt("android.app.shortcuts");
        XmlResourceParser xml = app.getResources().getXml(shortcuts);
        // Parser events are skipped until the first intent element, whose attributes are read
        // below.
        while (!"intent".equals(xml.getName())) {
            xml.next();
        }
        String ns = "http://schemas.android.com/apk/res/android";
        assertEquals(UTIL + "SHORTCUT_PLAY_PAUSE", xml.getAttributeValue(ns, "action"));
        assertEquals(ShortcutActivity.class.getName(), xml.getAttributeValue(ns, "targetClass"));
    }

    @Test
    public void stopAppStopsTheServiceAndSetsTheXFlag() {
        prefs.setXPressed(false);
        launch(UTIL + "SHORTCUT_STOP_APP");

        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(prefs.isXPressed());
    }

    @Test
    public void playPauseWithNoFilterSelectedOpensTheMainScreen() {
        // Writing through the store's underlying SharedPreferences clears the selected flag
        // without going through the store's setters.
        prefs.source.edit().putBoolean("filter_selected", false).apply();
        launch(UTIL + "SHORTCUT_PLAY_PAUSE");

        // With no filter selected, no service is started and the main screen is opened instead.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Intent.ACTION_MAIN, shadowOf(app).getNextStartedActivity().getAction());
    }
}
