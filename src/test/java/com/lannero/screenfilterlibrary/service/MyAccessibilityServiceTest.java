/*
 * Tests how MyAccessibilityService's state is seen by OverlayService, MainActivity and
 * OverlayController. The secure settings decide isServiceEnabled, isAccessibilityBlocked and the
 * banner on MainActivity. Window-state events are classified into EXCLUDED_APP_SHOWN or
 * OTHER_APP_SHOWN, and an excluded one hides a shown overlay. While the service is connected,
 * OverlayService draws with the accessibility overlay window type and goes back to the application
 * overlay type after unbind. Overlays are read through the application's WindowManager, which also
 * sees the views OverlayService adds.
 */
package com.lannero.screenfilterlibrary.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.TestApp;
import com.lannero.nightshift.activity.MainActivity;
import com.lannero.nightshift.service.OverlayService;

import app.color.Event;
import app.filter.OverlayController;

import java.time.Duration;
import java.util.ArrayList;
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
public class MyAccessibilityServiceTest {
    static final String UTIL = "com.lannero.screenfilterlibrary.util.";
    private Application app;

    @Before
    public void setUp() {
        TestApp.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private void enableService() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.other.app/.SomeService:" + new ComponentName(app, MyAccessibilityService.class).flattenToString());
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
    }

    private int bannerVisibility() {
        // The banner's visibility is decided while the activity is set up; TestApp.idle runs any
        // pending work first.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle();
        return activity.findViewById(R.id.accessibility_banner).getVisibility();
    }

    private List<View> overlays() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    private static AccessibilityEvent event(String packageName, String className, String... texts) {
        // A window-state event filled with the package, class and text lines, the fields the
        // classification reads.
        AccessibilityEvent event = new AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        event.setClassName(className);
        for (String text : texts) {
            event.getText().add(text);
        }
        return event;
    }

    @Test
    public void theEnabledServiceIsTheOneOverlayServiceAndTheBannerSpeakOf() {
        assertFalse(OverlayService.isServiceEnabled(app));
        assertTrue(OverlayService.isAccessibilityBlocked(app));
        // With no service listed, the service is off, accessibility counts as blocked and the
        // banner shows.
        assertEquals(View.VISIBLE, bannerVisibility());

        enableService();
        assertTrue(OverlayService.isServiceEnabled(app));
        assertFalse(OverlayService.isAccessibilityBlocked(app));
        assertEquals(View.GONE, bannerVisibility());
    }

    @Test
    public void anExcludedWindowHidesTheShownOverlay() {
        enableService();
        Intent play = new Intent(app, OverlayService.class)
                .putExtra("com.lannero.screenfilterlibrary.service.KEY_ACTION", UTIL + "NOTIFICATION_PLAY_FILTER")
                .putExtra("com.lannero.screenfilterlibrary.service.KEY_DATA_INT", 0x80FF0000);
        OverlayService overlay = Robolectric.buildService(OverlayService.class, play).create().startCommand(0, 1).get();
        assertEquals(1, overlays().size());
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();

        service.onAccessibilityEvent(event("com.example", "com.example.MainActivity"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // An ordinary app's window leaves the overlay shown.
        assertEquals(1, overlays().size());

        service.onAccessibilityEvent(event("com.google.android.permissioncontroller",
                "com.android.permissioncontroller.permission.ui.GrantPermissionsActivity"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The permission grant screen counts as excluded: the overlay is hidden and the resume
        // timer started.
        assertTrue(overlays().isEmpty());
        assertNotNull(overlay.resumeTimer);
    }

    @Test
    public void whileConnectedPlayAddsAnAccessibilityOverlay() {
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        // Called by hand, since the controller does not bind the service.
        service.onServiceConnected();
        Intent play = new Intent(app, OverlayService.class)
                .putExtra("com.lannero.screenfilterlibrary.service.KEY_ACTION", UTIL + "NOTIFICATION_PLAY_FILTER");
        OverlayService overlay = Robolectric.buildService(OverlayService.class, play).create().startCommand(0, 1).get();
        // While connected, the overlay is added as an accessibility overlay.
        assertEquals(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                ((WindowManager.LayoutParams) overlays().get(0).getLayoutParams()).type);

        service.onUnbind(new Intent());
        overlay.onDestroy();
        assertTrue(overlays().isEmpty());
        // A new OverlayService made after unbind falls back to the application overlay type.
        Robolectric.buildService(OverlayService.class, play).create().startCommand(0, 1);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) overlays().get(0).getLayoutParams()).type);
    }

    @Test
    public void aSettingsDialogCountsAsExcludedFromFiveOfItsWords() {
        List<String> events = new ArrayList<>();
        OverlayController.getInstance().addObserver((o, arg) -> events.add(((Event) arg).name));
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();

        // Only the first event has the trailing space and the Turn on line, and only it counts as
        // excluded, so the dialog's text decides, not its package or class.
        service.onAccessibilityEvent(event("com.android.settings", "android.app.AlertDialog",
                "Allow the Accessibility service", "to have full control? ", "Turn on"));
        service.onAccessibilityEvent(event("com.android.settings", "android.app.AlertDialog",
                "Allow the Accessibility service", "to have full control?"));
        // A null class name is accepted and counts as an other app.
        service.onAccessibilityEvent(event("com.example", null));

        // An exact list: one event per call, in order.
        assertEquals(List.of(UTIL + "EXCLUDED_APP_SHOWN", UTIL + "OTHER_APP_SHOWN", UTIL + "OTHER_APP_SHOWN"), events);
    }
}
