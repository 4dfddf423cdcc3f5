/*
 * Checks when the main screen's delayed rating prompt appears and which dialog follows a star
 * rating. Each test clears the shared app state and seeds the default preferences. It then builds
 * MainActivity and advances the main looper by the prompt delay, so the posted task has run before
 * any assertion. Dialogs are looked up by class among the activity's fragments, so a null result
 * means that dialog is not attached.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;

import app.dialog.OverlayDialog;
import app.dialog.RateDialog;
import app.dialog.RatingDialog;
import app.dialog.SuggestionsDialog;

import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.TestApp;
import com.lannero.nightshift.activity.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTaskTest {
    /**
     * These are the Robolectric application's default preferences: setUp seeds them before the
     * activity reads them, and the tests read back what the activity stored.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Reset runs before the preferences are seeded so that the singletons are rebuilt from
        // this test's values rather than those left by an earlier test.
        TestApp.reset();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Not the first start (that one goes through the intro); two hours of filter time.
        prefs.edit().putInt("numberOfTimesRun", 1).putLong("overlayTime", 7_200_000L).apply();
    }

    /** Opens the main screen and lets its delayed rating task run. */
    private static MainActivity openMainScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The paused looper's clock moves forward exactly by the prompt delay, so every task
        // posted with that delay or less runs, and later tasks stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.RATING_PROMPT_DELAY));
        return activity;
    }

    /**
     * Returns the first attached fragment of the given type, or null if there is none, which lets
     * the tests check both that a dialog is shown and that it has gone.
     */
    private static <T extends Fragment> T find(MainActivity activity, Class<T> kind) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return kind.cast(fragment);
            }
        }
        return null;
    }

    private static void rate(MainActivity activity, float stars) {
        // The rating dialog must already be shown; without it the dialog is null and the next line
        // fails.
        RatingDialog dialog = find(activity, RatingDialog.class);
        ((RatingBar) dialog.getDialog().findViewById(R.id.ratingBar)).setRating(stars);
        // Setting the rating triggers the bar's listener, and idling commits the fragment
        // transactions it queues so the next dialog is attached before the checks.
        TestApp.idle();
    }

    @Test
    public void fiveStarsAfterEnoughFilterTimeOpenTheStoreDialog() {
        MainActivity activity = openMainScreen();
        assertNotNull(find(activity, RatingDialog.class));
        // A stored show time greater than zero is the value the two-day check in the last test
        // depends on.
        assertTrue(prefs.getLong("ratingLastShownTime", 0L) > 0L);

        rate(activity, 5f);
        assertNull(find(activity, RatingDialog.class));
        assertNotNull(find(activity, RateDialog.class));
        assertEquals(5, prefs.getInt("starRating", 0));
    }

    @Test
    public void fewerStarsOpenTheFeedbackDialog() {
        MainActivity activity = openMainScreen();
        rate(activity, 3f);
        assertNotNull(find(activity, SuggestionsDialog.class));
        assertNull(find(activity, RateDialog.class));
        assertEquals(3, prefs.getInt("starRating", 0));
    }

    @Test
    public void noPromptWithTooLittleFilterTimeOrWithinTwoDaysOfTheLast() {
        // 7,000,000 ms is about 1 h 57 min, just under the two hours (7,200,000 ms) seeded in
        // setUp, so no prompt appears.
        prefs.edit().putLong("overlayTime", 7_000_000L).apply();
        assertNull(find(openMainScreen(), RatingDialog.class));

        // With the filter time back at two hours, a last show one hour ago (3,600,000 ms) is still
        // inside the two-day window, so the prompt stays off.
        prefs.edit().putLong("overlayTime", 7_200_000L)
                .putLong("ratingLastShownTime", System.currentTimeMillis() - 3_600_000L).apply();
        assertNull(find(openMainScreen(), RatingDialog.class));
    }

    @Test
    public void missingDrawOverAppsPermissionIsAskedForOnResume() {
        // This overrides the permission that reset granted, so the activity, once resumed, adds
        // the overlay permission dialog.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = openMainScreen();
        assertNotNull(find(activity, OverlayDialog.class));
    }
}
