/*
 * Clears the app's static state, which every test class here calls from @Before, so each test
 * builds fresh singletons from its own preferences. The helper idle drains the main looper after a
 * click or an event.
 */
package com.lannero.nightshift;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.dialog.BetterExperienceDialog;
import app.dialog.ExtremeDimDialog;
import app.dialog.LicenceDialog;
import app.dialog.OverlappingSchedulesDialog;
import app.dialog.OverlayDialog;
import app.filter.FilterManager;
import app.filter.OverlayController;
import app.filter.PrefsStore;

import com.lannero.nightshift.activity.MainActivity;
import com.lannero.screenfilterlibrary.service.MyAccessibilityService;

import org.robolectric.shadows.ShadowSettings;

/** Shared test set-up: the app's singletons and static flags outlive one Robolectric test. */
public final class TestApp {
    private TestApp() {
    }

    /** Forgets the singletons and static flags and lets the app draw over other apps. */
    public static void reset() {
        // With the instances nulled, the next getInstance call builds new ones against the current
        // test's application and preferences.
        PrefsStore.instance = null;
        FilterManager.instance = null;
        OverlayController.instance = null;
        MainActivity.activityVisible = false;
        MyAccessibilityService.connected = null;
        BetterExperienceDialog.isShowing = false;
        ExtremeDimDialog.isShowing = false;
        LicenceDialog.isShowing = false;
        OverlappingSchedulesDialog.overlappingDialogShowing = false;
        OverlayDialog.overlayShowing = false;
        // Tests that need the permission missing set it to false again after this call.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Runs every task that is currently due on the paused main looper without moving its clock, so
     * tasks posted with a delay stay queued.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
