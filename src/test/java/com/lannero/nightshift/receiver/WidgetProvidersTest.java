/*
 * Tests the three home-screen widget providers from end to end. createWidget runs each provider's
 * onUpdate and inflates its view, performClick fires the button's PendingIntent, and idling the
 * main looper delivers the resulting broadcast. Once the app is set up (filters seeded, at least
 * one run, the filter off), every tap reaches QuickControlsReceiver and becomes one PLAY start of
 * OverlayService. Before set-up, the taps open an activity instead. The big widget also shows a
 * label: the current filter's name once set up, the add-filter tooltip before.
 */
package com.lannero.nightshift.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.TestApp;
import com.lannero.nightshift.service.OverlayService;

import app.color.ColorItem;
import app.filter.FilterManager;
import app.filter.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetProvidersTest {
    static final String PLAY = "com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_FILTER";
    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        TestApp.reset();
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // A set-up app: filters seeded, one run, a filter selected, the filter off.
        FilterManager.getInstance(app);
        PrefsStore.getInstance(app).source.edit().putInt("numberOfTimesRun", 1).apply();
        // The filter starts off, so the expected result of each tap is PLAY.
        PrefsStore.getInstance(app).setAppState(false);
    }

    /** Puts a widget on the home screen (onUpdate) and taps the view with the given id. */
    private View addAndTap(Class<? extends AppWidgetProvider> provider, int layout, int button) {
        // createWidget returns the new widget id, and getViewFor gives the view rendered from the
        // provider's RemoteViews.
        View widget = widgets.getViewFor(widgets.createWidget(provider, layout));
        widget.findViewById(button).performClick();
        // The click's broadcast is delivered on the main looper, so it must be idled before
        // checking for the service start.
        shadowOf(Looper.getMainLooper()).idle();
        return widget;
    }

    /** The tap reached QuickControlsReceiver, which sent PLAY to the overlay service. */
    private void assertPlaySent() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OverlayService.class.getName(), started.getComponent().getClassName());
        assertEquals(PLAY, started.getStringExtra("com.lannero.screenfilterlibrary.service.KEY_ACTION"));
        // Exactly one start per tap; a second queued start would fail here.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void eachWidgetsPlayButtonSendsPlayToQuickControls() {
        addAndTap(WidgetProviderReceiver.class, R.layout.view_widget, R.id.widget_layout);
        assertPlaySent();
        // Play leaves the app active, so the state is set back to off before the next widget is
        // tapped.
        PrefsStore.getInstance(app).setAppState(false);
        addAndTap(WidgetSmallProviderReceiver.class, R.layout.view_widget_small, R.id.widget_layout);
        assertPlaySent();
        PrefsStore.getInstance(app).setAppState(false);
        // The big widget's play button is a separate view, not the widget's root layout.
        View big = addAndTap(WidgetBigProviderReceiver.class, R.layout.view_widget_big, R.id.big_widget_play_pause_layout);
        assertPlaySent();

        // The big widget's label shows the current filter's name.
        assertEquals(((ColorItem) FilterManager.getInstance(app).currentFilter).name,
                ((TextView) big.findViewById(R.id.widget_filter_name_text)).getText().toString());
    }

    @Test
    public void beforeSetUpTheWidgetsOpenTheApp() {
        // With no runs recorded, the app counts as not set up.
        PrefsStore.getInstance(app).source.edit().putInt("numberOfTimesRun", 0).apply();
        addAndTap(WidgetSmallProviderReceiver.class, R.layout.view_widget_small, R.id.widget_layout);
        // Each widget opens the app with its own action, so the two taps can be told apart.
        assertEquals("com.lannero.screenfilterlibrary.util.WIDGET_PRESSED_1", shadowOf(app).getNextStartedActivity().getAction());
        View big = addAndTap(WidgetBigProviderReceiver.class, R.layout.view_widget_big, R.id.big_widget_play_pause_layout);
        assertEquals("com.lannero.screenfilterlibrary.util.WIDGET_PRESSED_2", shadowOf(app).getNextStartedActivity().getAction());

        // Neither tap starts the overlay service.
        assertNull(shadowOf(app).getNextStartedService());
        // Before set-up, the label shows the add-filter tooltip instead of a filter's name.
        assertEquals(app.getString(R.string.tooltip_add_filter),
                ((TextView) big.findViewById(R.id.widget_filter_name_text)).getText().toString());
    }
}
