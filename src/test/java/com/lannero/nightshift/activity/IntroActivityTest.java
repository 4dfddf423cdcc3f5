/*
 * Drives IntroActivity's six-page pager through Next and Skip, the permissions page and the
 * hand-off to the pro screen. It also checks that permission state is read again on return from
 * system settings. Permissions are faked through Robolectric's secure settings and overlay shadow.
 * Buttons inside the pager are found by tag, using the same string the activity tags them with.
 */
package com.lannero.nightshift.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.TestApp;
import com.lannero.nightshift.service.OverlayService;
import com.lannero.screenfilterlibrary.service.MyAccessibilityService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    private Application app;

    @Before
    public void setUp() {
        TestApp.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * When on, both secure settings are set: the enabled-services list names this app's
     * accessibility service component and the master switch is 1. When off, the list is cleared
     * and the switch is 0.
     */
    private void setAccessibility(boolean on) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                on ? new ComponentName(app, MyAccessibilityService.class).flattenToString() : null);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, on ? 1 : 0);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static Button drawOverAppsButton(IntroActivity activity) {
        // The button's tag is the permission's title string, and the lookup returns null until the
        // permissions page has been created.
        return (Button) activity.viewPager.findViewWithTag(activity.getString(R.string.permission_draw_over_apps));
    }

    @Test
    public void nextPagesThroughTheSixSlidesAndContinueClosesTheIntro() {
        setAccessibility(true);
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Pages are numbered from 0, so five clicks move through indices 1 to 5, and index 5 is
        // the sixth and last page.
        for (int page = 1; page <= 5; page++) {
            activity.nextButton.performClick();
            TestApp.idle();
            assertEquals(page, activity.viewPager.getCurrentItem());
        }
        assertEquals(View.GONE, activity.nextButton.getVisibility());
        assertEquals(View.GONE, activity.skipButton.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tabDots).getVisibility());
        // Reset granted the overlay permission, so its button already reads Granted.
        assertEquals("Granted", drawOverAppsButton(activity).getText().toString());

        View continueButton = activity.viewPager.findViewWithTag("permissions_granted");
        // With both permissions present, the continue button is enabled.
        assertTrue(continueButton.isEnabled());
        continueButton.performClick();
        assertTrue(activity.isFinishing());
        assertTrue(prefs().getBoolean("privacyAccepted", false));
        // The permission is there: the service is started to draw the stored state.
        assertEquals(OverlayService.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void skipJumpsToThePermissionsPageUntilPrivacyIsAccepted() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        activity.skipButton.performClick();
        TestApp.idle();
        // Privacy is not accepted yet, so Skip jumps to the last page (index 5) instead of
        // finishing.
        assertEquals(5, activity.viewPager.getCurrentItem());
        assertFalse(activity.isFinishing());

        // Once the flag is stored, the same Skip button finishes the activity straight away.
        prefs().edit().putBoolean("privacyAccepted", true).apply();
        activity.skipButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePermissionsPageOpensTheProScreenWhenThePaywallIsDue() {
        // Both flags are set so that reaching the permissions page is expected to launch the pro
        // screen for a result.
        prefs().edit().putBoolean("shouldShowPaywall", true).putBoolean("timedPriceActive", true).apply();
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        activity.skipButton.performClick();
        TestApp.idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ProUpgradeActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code is checked as the fixed value the activity uses, together with the
        // source and page extras it passes.
        assertEquals(2020, started.requestCode);
        assertEquals("paywall", started.intent.getStringExtra("source"));
        assertEquals(0, started.intent.getIntExtra("pagePosition", -1));
        assertTrue(prefs().getBoolean("proActivityWithProTimedOpen", false));
    }

    @Test
    public void missingPermissionsOpenTheirSettingsAndShowGrantedOnReturn() {
        // With both permissions missing, the buttons read Enable and continue stays disabled.
        ShadowSettings.setCanDrawOverlays(false);
        setAccessibility(false);
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        IntroActivity activity = controller.get();
        activity.skipButton.performClick();
        TestApp.idle();
        Button overlayButton = drawOverAppsButton(activity);
        assertEquals("Enable", overlayButton.getText().toString());
        View continueButton = activity.viewPager.findViewWithTag("permissions_granted");
        assertFalse(continueButton.isEnabled());

        overlayButton.performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees the intent from
        // the click just before it.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        Button accessibilityButton = (Button) activity.viewPager.findViewWithTag(activity.getString(R.string.dialog_accessibility_title));
        accessibilityButton.performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // The user grants both in the system settings and comes back.
        ShadowSettings.setCanDrawOverlays(true);
        setAccessibility(true);
        // This lifecycle sequence reproduces a return from the settings screens through onRestart,
        // onStart and onResume, and the same button views are expected to be relabelled in place.
        controller.pause().stop().restart().start().resume();
        assertEquals("Granted", overlayButton.getText().toString());
        assertEquals("Enabled", accessibilityButton.getText().toString());
        assertTrue(continueButton.isEnabled());
    }
}
