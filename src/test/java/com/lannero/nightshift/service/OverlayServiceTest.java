/*
 * Drives OverlayService through Robolectric's service controller with KEY_ACTION and KEY_DATA_INT
 * extras, then checks the results: overlay views in the shadow window manager, the foreground
 * notification and its action buttons, the stored overlay time, the big widget's text and the
 * resume timer. The first command goes through start, which creates the service; later commands
 * call onStartCommand on the same instance and idle the main looper so fades and view removals
 * finish. setUp turns the accessibility service on so the colour sent is drawn unchanged; one test
 * turns it off to see the colour capped. The static helpers keep no per-test state.
 */
package com.lannero.nightshift.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.TestApp;
import com.lannero.nightshift.activity.MainActivity;
import com.lannero.nightshift.receiver.QuickControlsReceiver;
import com.lannero.nightshift.receiver.WidgetBigProviderReceiver;
import com.lannero.screenfilterlibrary.service.MyAccessibilityService;

import app.color.ColorItem;
import app.filter.FilterManager;
import app.filter.OverlayController;
import app.filter.PrefsStore;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class OverlayServiceTest {
    static final String UTIL = "com.lannero.screenfilterlibrary.util.";
    static final String PLAY = UTIL + "NOTIFICATION_PLAY_FILTER";
    static final String PAUSE = UTIL + "NOTIFICATION_PAUSE_FILTER";
    static final String STOP = UTIL + "NOTIFICATION_STOP_APPLICATION";
    /**
     * An ARGB colour with alpha byte 0x80; the capped test expects its alpha raised to 0xA0 with
     * the red kept.
     */
    static final int RED = 0x80FF0000;

    private Application app;

    @Before
    public void setUp() {
        TestApp.reset();
        app = RuntimeEnvironment.getApplication();
        // With the service on, a sent colour is drawn as is; compare
        // withoutTheAccessibilityServiceTheOverlayIsCappedAndItsAlphaRaised.
        enableAccessibilityService(app);
    }

    /** Turns the app's accessibility service on, so the overlay keeps its colour on SDK 31+. */
    static void enableAccessibilityService(Context context) {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(context, MyAccessibilityService.class).flattenToString());
        // Both keys are written; the capped test empties only the service list and leaves this
        // flag at 1.
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
    }

    /**
     * An explicit intent to OverlayService: data is the colour for play and 0 for the other
     * actions here.
     */
    static Intent actionIntent(Context context, String action, int data) {
        Intent intent = new Intent(context, OverlayService.class);
        intent.putExtra("com.lannero.screenfilterlibrary.service.KEY_ACTION", action);
        intent.putExtra("com.lannero.screenfilterlibrary.service.KEY_DATA_INT", data);
        return intent;
    }

    /** Creates and starts the service with the intent and lets the fades finish. */
    static OverlayService start(Intent intent) {
        // create followed by startCommand(flags 0, startId 1); later commands call onStartCommand
        // directly with rising start ids.
        OverlayService service = Robolectric.buildService(OverlayService.class, intent).create().startCommand(0, 1).get();
        // One second of looper time lets the fade animations end, so the view list and colours are
        // final when asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return service;
    }

    static List<View> overlays(OverlayService service) {
        // Reads the views currently added through the service's own windowManager, so a removed
        // overlay shows as an empty list.
        return ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews();
    }

    static int colourOf(View view) {
        // Casts the background to ColorDrawable, so a view with any other background throws
        // instead of returning a colour.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private Notification notification() {
        // The foreground notification id, asserted in the first test; fetching again after each
        // command reads the updated notification.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1234);
    }

    /** The notification's actions are broadcasts to QuickControlsReceiver with these actions. */
    private static void assertActions(Notification notification, String... actions) {
        // The count is checked first, so an extra or missing button fails before the per-index
        // checks.
        assertEquals(actions.length, notification.actions.length);
        for (int i = 0; i < actions.length; i++) {
            // Reads the intent saved in each button's PendingIntent: an explicit broadcast to
            // QuickControlsReceiver.
            Intent sent = shadowOf(notification.actions[i].actionIntent).getSavedIntent();
            assertEquals(QuickControlsReceiver.class.getName(), sent.getComponent().getClassName());
            assertEquals(actions[i], sent.getAction());
        }
    }

    @Test
    public void playShowsTheOverlayInItsColourAndPauseTakesItAway() {
        OverlayService service = start(actionIntent(app, PLAY, RED));

        assertEquals(1234, shadowOf(service).getLastForegroundNotificationId());
        assertNotNull(shadowOf(service).getLastForegroundNotification().getChannelId());
        List<View> views = overlays(service);
        assertEquals(1, views.size());
        assertEquals(RED, colourOf(views.get(0)));
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) views.get(0).getLayoutParams()).type);
        // While shown the buttons are pause and stop; after pause they become play and stop.
        assertActions(notification(), PAUSE, STOP);

        service.onStartCommand(actionIntent(app, PAUSE, 0), 0, 2);
        // 300 ms is enough for the view to be gone after pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertTrue(overlays(service).isEmpty());
        assertActions(notification(), PLAY, STOP);
    }

    @Test
    public void noExtrasRestoresTheStoredStateAndOverlayTimeGrowsWhileShown() throws Exception {
        PrefsStore prefs = PrefsStore.getInstance(app);
        prefs.setAppState(true);
        // The current level doubles as the overlay colour when state is restored.
        int level = FilterManager.getInstance(app).getCurrentLevel();

        OverlayService service = start(new Intent(app, OverlayService.class));
        assertEquals(level, colourOf(overlays(service).get(0)));

        // The overlay time is measured by wall clock, not looper time, so a real sleep is needed.
        Thread.sleep(50); // the service records wall-clock time
        service.onDestroy();
        assertTrue(overlays(service).isEmpty());
        long shown = prefs.getOverlayTime();
        // onDestroy adds the time the overlay was shown.
        assertTrue(shown >= 50);
        Thread.sleep(50);
        // The value is unchanged after a further sleep, so time stops counting once the overlay is
        // gone.
        assertEquals(shown, prefs.getOverlayTime());

        prefs.setAppState(false);
        // With the app inactive, a start with no extras restores nothing.
        assertTrue(overlays(start(new Intent(app, OverlayService.class))).isEmpty());
    }

    @Test
    public void recoloursOnEditAndHidesWhenTheListIsEmpty() {
        OverlayService service = start(actionIntent(app, PLAY, RED));
        // EDIT_PRESSED comes with data 0, yet the overlay is recoloured from the current level.
        service.onStartCommand(actionIntent(app, UTIL + "EDIT_PRESSED", 0), 0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(FilterManager.getInstance(app).getCurrentLevel(), colourOf(overlays(service).get(0)));

        // FILTER_LIST_EMPTY removes the overlay.
        service.onStartCommand(actionIntent(app, UTIL + "FILTER_LIST_EMPTY", 0), 0, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(overlays(service).isEmpty());
    }

    @Test
    public void recolouringWhileShownUpdatesTheBigWidgetsName() {
        // One recorded run, so the big widget shows the filter name rather than the tooltip.
        PrefsStore.getInstance(app).source.edit().putInt("numberOfTimesRun", 1).apply();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widget = widgets.createWidget(WidgetBigProviderReceiver.class, R.layout.view_widget_big);
        FilterManager filters = FilterManager.getInstance(app);
        OverlayService service = start(actionIntent(app, PLAY, filters.getCurrentLevel()));

        for (String action : new String[] {PLAY, UTIL + "EDIT_PRESSED"}) {
            // Picks index 2, or 3 when the current filter is already at 2, so each pass really
            // changes the filter: 2 goes to 3, then 3 goes back to 2. The list needs at least four
            // filters.
            ColorItem other = filters.filters.get(filters.filters.indexOf(filters.currentFilter) == 2 ? 3 : 2);
            filters.setCurrentFilter(other);
            // The new filter's colour is sent as the data, the same way a real recolour would send
            // it.
            service.onStartCommand(actionIntent(app, action, other.color.toArgb()), 0, 2);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(other.name, ((TextView) widgets.getViewFor(widget).findViewById(R.id.widget_filter_name_text)).getText().toString());
        }
    }

    @Test
    public void withoutTheAccessibilityServiceTheOverlayIsCappedAndItsAlphaRaised() {
        // An empty list turns the service off even though ACCESSIBILITY_ENABLED is still 1.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "");
        View view = overlays(start(actionIntent(app, PLAY, RED))).get(0);

        assertEquals(0.8f, ((WindowManager.LayoutParams) view.getLayoutParams()).alpha, 0.001f);
        // The window alpha is 0.8 and the colour's alpha byte rises from 0x80 to 0xA0 with the red
        // kept.
        assertEquals(0xA0FF0000, colourOf(view));
    }

    @Test
    public void withoutDrawOverAppsPermissionPlayOpensTheAppInstead() {
        // Without the permission to draw over other apps no overlay can be added.
        ShadowSettings.setCanDrawOverlays(false);
        OverlayService service = start(actionIntent(app, PLAY, RED));

        assertTrue(overlays(service).isEmpty());
        // Play opens the main activity instead.
        assertEquals(Intent.ACTION_MAIN, shadowOf(app).getNextStartedActivity().getAction());
        // Once the activity is marked visible, a second play launches nothing.
        MainActivity.activityVisible = true;
        service.onStartCommand(actionIntent(app, PLAY, RED), 0, 2);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anExcludedAppHidesTheOverlayUntilTheResumeTimerSendsPlay() {
        PrefsStore.getInstance(app).setAppState(true);
        OverlayService service = start(actionIntent(app, PLAY, RED));

        // Sent through the controller the service observes, the same path the accessibility
        // service uses.
        OverlayController.getInstance().notifyAction(UTIL + "EXCLUDED_APP_SHOWN");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(overlays(service).isEmpty());
        // Hiding starts a 60 000 ms countdown.
        assertEquals(60000, shadowOf(service.resumeTimer).getMillisInFuture());

        // invokeFinish runs onFinish at once without waiting; the timer field is cleared and PLAY
        // is broadcast.
        shadowOf(service.resumeTimer).invokeFinish();
        assertNull(service.resumeTimer);
        // The most recent broadcast is the one the timer just sent.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(PLAY, sent.getAction());
        assertEquals(QuickControlsReceiver.class.getName(), sent.getComponent().getClassName());

        // QuickControlsReceiver hands the play on to the service, which shows the overlay again.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the start the receiver made, so the test passes it to the
        // existing instance by hand.
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(PLAY, play.getStringExtra("com.lannero.screenfilterlibrary.service.KEY_ACTION"));
        service.onStartCommand(play, 0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(FilterManager.getInstance(app).getCurrentLevel(), colourOf(overlays(service).get(0)));
    }
}
