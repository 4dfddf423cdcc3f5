/*
 * Tests ProUpgradeActivity opened from settings, built only up to onStart because resuming it
 * finishes it. Prices, the timed offer's countdown and confetti, the auto-advancing pager and the
 * close button are checked through views and the preferences they write. The activity's pageTimer
 * is a java.util.Timer thread, so it has to be cancelled after every test.
 */
package com.lannero.nightshift.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.pro.upgrade.ProUpgradeOneTimeFeeFragment;

import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.TestApp;

import java.time.Duration;

import nl.dionsegijn.konfetti.KonfettiView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProUpgradeActivityTest {
    private SharedPreferences prefs;
    private ActivityController<ProUpgradeActivity> controller;

    @Before
    public void setUp() {
        TestApp.reset();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Builds the screen up to onStart: onResume finishes it. */
    private ActivityController<ProUpgradeActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProUpgradeActivity.class)
                .putExtra("source", "settings").putExtra("pagePosition", 0);
        // The activity is only created and started, and the idle call lets the fragment and posted
        // view work settle.
        controller = Robolectric.buildActivity(ProUpgradeActivity.class, intent).create().start();
        TestApp.idle();
        return controller;
    }

    @After
    public void stopPageTimer() {
        // onDestroy would cancel it; these tests stop before it.
        controller.get().pageTimer.cancel();
    }

    private void activateTimedPrice(long remainingMillis) {
        // The end time is stored as an absolute wall-clock time, now plus the remaining
        // milliseconds.
        prefs.edit().putBoolean("timedPriceActive", true).putString("timedPrice", "$1.99")
                .putLong("timerProTimerEndTime", System.currentTimeMillis() + remainingMillis).apply();
    }

    private static String text(ProUpgradeActivity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithTheOneTimeFeeOfferAndAnExpiredTimedPriceCleared() {
        // The offer is flagged active but no end time is stored, and the activity is expected to
        // clear the flag as expired.
        prefs.edit().putString("currentPrice", "$4.99").putString("basePrice", "$6.99")
                .putBoolean("timedPriceActive", true).apply();
        open();
        ProUpgradeActivity activity = controller.get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ProUpgradeOneTimeFeeFragment);
        assertEquals("$4.99", text(activity, R.id.price_now));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.price_before).getVisibility());
        assertEquals("$6.99", text(activity, R.id.price_before));
        assertEquals(View.GONE, activity.binding.subscriptionDescription.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.buttonRestore.getVisibility());
        assertEquals(View.GONE, activity.binding.offerEndsContent.getVisibility());
        assertFalse(prefs.getBoolean("timedPriceActive", true));
        assertEquals("settings", prefs.getString("proActivitySource", null));
        assertTrue(prefs.getLong("proActivityLastOpenedTime", 0L) > 0L);

        controller.resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timedPriceStartsTheCountdownAndShowsTheOffer() {
        activateTimedPrice(27_500L);
        ProUpgradeActivity activity = open().get();

        assertEquals("$1.99", text(activity, R.id.price_now));
        assertEquals(View.VISIBLE, activity.binding.offerEndsContent.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.proConfettiHeader.getVisibility());
        assertEquals(View.GONE, activity.binding.buttonRestore.getVisibility());
        // 27,500 ms remaining shows as 00:27, so the fraction of a second is dropped.
        assertEquals("00:27", text(activity, R.id.offerEndsTextView));
        // The confetti burst comes 100 ms after the offer fragment starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(((KonfettiView) activity.findViewById(R.id.proConfetti)).getActiveSystems().isEmpty());

        // Two more seconds of looper time let the countdown tick on the main looper, from 27 to
        // 25.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:25", text(activity, R.id.offerEndsTextView));
    }

    @Test
    public void pagerAdvancesOnItsOwn() throws InterruptedException {
        ProUpgradeActivity activity = open().get();
        ViewPager pager = activity.binding.proUpgradePager;
        assertEquals(0, pager.getCurrentItem());
        // The 3 s auto-advance runs on a java.util.Timer thread in real time.
        long deadline = System.currentTimeMillis() + 10_000L;
        while (pager.getCurrentItem() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100L);
            TestApp.idle();
        }
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void closeStoresTheClosedTimeAndFinishes() {
        activateTimedPrice(27_500L);
        prefs.edit().putBoolean("shouldShowPaywall", true).apply();
        ProUpgradeActivity activity = open().get();

        activity.binding.closeProActivity.performClick();
        assertTrue(prefs.getLong("proClosedTime", 0L) > 0L);
        // A delta of 1,000 ms accepts anything from 26,000 to 28,000, which covers the 27,500 ms
        // start less the real time spent opening the activity.
        assertEquals(27_000L, prefs.getLong("lastTimerTime", 0L), 1_000L);
        assertFalse(prefs.getBoolean("shouldShowPaywall", true));
        assertTrue(activity.isFinishing());
    }
}
