/*
 * Holds the shared setup for the filter list tests, plus two tests of the list itself. start
 * writes the secure settings that mark the app's accessibility service as enabled and then
 * launches MainActivity. filters and card reach the first pager page and its card holders.
 * startedServices and runOverlay together stand in for the real service: the first drains the
 * intents the app sent to OverlayService, and the second delivers them to a hand-built service and
 * reads back the colour of the overlay window it added. Other test classes in the package call
 * these helpers.
 */
package app.filter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.TestApp;
import com.lannero.nightshift.activity.MainActivity;
import com.lannero.nightshift.service.OverlayService;

import app.dialog.ExtremeDimDialog;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import ui.filter.FilterActiveViewHolder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class FiltersFragmentTest {
    /**
     * Extra key and action values the app sends to OverlayService; tests compare them with the
     * KEY_ACTION extra of the last started intent.
     */
    static final String KEY_ACTION = "com.lannero.screenfilterlibrary.service.KEY_ACTION";
    static final String PLAY = "com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_FILTER";
    static final String PAUSE = "com.lannero.screenfilterlibrary.util.NOTIFICATION_PAUSE_FILTER";

    @Before
    public void setUp() {
        TestApp.reset();
    }

    /** Starts the app on a screen tall enough for all 8 cards, with the accessibility service on. */
    static MainActivity start() {
        Context app = RuntimeEnvironment.getApplication();
        // Both settings are written before the activity is built, so they are already in place
        // when it starts.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/com.lannero.screenfilterlibrary.service.MyAccessibilityService");
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle();
        return activity;
    }

    static FiltersFragment filters(MainActivity activity) {
        MainPagerFragment main = (MainPagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so
        // position 0 is the filter list.
        return (FiltersFragment) main.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_container + ":0");
    }

    static FilterActiveViewHolder card(MainActivity activity, int position) {
        // Returns null for a card that is not laid out, which is why the class asks for a 2000dp
        // tall screen.
        return (FilterActiveViewHolder) filters(activity).recyclerView.findViewHolderForAdapterPosition(position);
    }

    /** The OverlayService intents the app started since the last call, oldest first. */
    static List<Intent> startedServices() {
        List<Intent> intents = new ArrayList<>();
        Intent intent;
        // getNextStartedService removes and returns the newest remaining intent, so inserting each
        // one at index 0 gives oldest first and leaves the queue empty.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            intents.add(0, intent);
        }
        return intents;
    }

    /** Gives the service the intents, lets the fades end and returns the overlay's colour (0: none). */
    static int runOverlay(ServiceController<OverlayService> service, List<Intent> intents) {
        for (Intent intent : intents) {
            // Each intent becomes one startCommand call, in order, with flags 0 and start id 1.
            service.withIntent(intent).startCommand(0, 1);
        }
        // The two seconds of fake time let posted and delayed work finish before the window is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // Only a TYPE_APPLICATION_OVERLAY window counts, and its background is cast to
            // ColorDrawable, so any other drawable would throw.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                return ((ColorDrawable) view.getBackground()).getColor();
            }
        }
        // No overlay window means no filter is showing.
        return 0;
    }

    /** The cards show the seeded names and the usage header; a tap plays the filter in its colour, a second tap pauses it. */
    @Test
    public void cardsShowNamesAndTapPlaysThenPauses() {
        MainActivity activity = start();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            names.add(card(activity, i).filterNameView.getText().toString());
        }
        assertEquals(Arrays.asList("Bright", "Medium", "Dark", "Ultra dark", "No tint", "Purple sky", "Sunrays", "Forest"), names);
        // A fresh install reports no usage time.
        assertEquals("Used for 0 h 0 min", ((TextView) activity.findViewById(R.id.drawer_filter_used_text_view2)).getText().toString());
        ServiceController<OverlayService> service = Robolectric.buildService(OverlayService.class).create();
        // Consumes the startup intents so the next list holds only what the tap sent.
        runOverlay(service, startedServices());

        FilterActiveViewHolder dark = card(activity, 2);
        dark.filterView.performClick();
        TestApp.idle();
        List<Intent> intents = startedServices();
        // Checks the last intent, since a tap may send more than one.
        assertEquals(PLAY, intents.get(intents.size() - 1).getStringExtra(KEY_ACTION));
        assertEquals(dark.filter.color.toArgb(), runOverlay(service, intents));

        dark.filterView.performClick();
        TestApp.idle();
        intents = startedServices();
        assertEquals(PAUSE, intents.get(intents.size() - 1).getStringExtra(KEY_ACTION));
        // After the pause, no overlay window remains.
        assertEquals(0, runOverlay(service, intents));
    }

    /** The ultra dark card shows the warning dialog instead of playing. */
    @Test
    public void ultraDarkCardShowsWarningFirst() {
        MainActivity activity = start();
        // Drained here so the final isEmpty check sees only what the tap started.
        startedServices();
        card(activity, 3).filterView.performClick();
        TestApp.idle();
        // Both the static flag and the attached fragment confirm the dialog, and an empty intent
        // list shows the filter did not start.
        assertTrue(ExtremeDimDialog.isShowing);
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ExtremeDimDialog));
        assertTrue(startedServices().isEmpty());
    }
}
