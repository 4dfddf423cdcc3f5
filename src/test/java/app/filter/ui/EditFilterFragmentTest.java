/*
 * Drives the filter editor through the real activity under Robolectric. The add button or a card's
 * edit button opens the editor. Helpers send slider drags through the SeekBar's own listener and
 * answer the save dialog. Each test then reads the default SharedPreferences, the FilterManager
 * singleton or the overlay window. TestApp.reset before every test starts from the eight seeded
 * filters, so a new filter takes id 9. Each UI step is followed by TestApp.idle so posted fragment
 * transactions and dialogs have run before the next lookup.
 */
package app.filter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.TestApp;
import com.lannero.nightshift.activity.MainActivity;
import com.lannero.nightshift.service.OverlayService;

import app.color.ColorItem;
import app.filter.FilterManager;
import app.filter.OverlayController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class EditFilterFragmentTest {
    @Before
    public void setUp() {
        // Without this reset, filters and prefs saved by one test would carry into the next and
        // shift the expected ids and counts.
        TestApp.reset();
    }

    private static EditFilterFragment editor(MainActivity activity) {
        // Looks up whichever fragment sits in the main container at the moment of the call, so
        // callers fetch it again after every transaction instead of holding one instance.
        return (EditFilterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Moves slider index to progress as a user drag does, then lets go. */
    private static void drag(EditFilterFragment editor, int index, int progress) {
        SeekBar bar = editor.sliders[index].seekBar;
        // The registered listener is called directly with fromUser true to mimic a drag;
        // setProgress alone would report the change as not coming from the user.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onProgressChanged(bar, progress, true);
        // The release is sent separately, as a real drag ends with it after the last progress
        // change.
        listener.onStopTrackingTouch(bar);
        TestApp.idle();
    }

    /** Taps save, then the dialog's button (R.id.button_positive or R.id.button_negative). */
    private static void save(MainActivity activity, int button) {
        editor(activity).saveButton.performClick();
        TestApp.idle();
        // The dialog is found as the latest one shown, so this depends on the save tap having
        // opened it during the idle above.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        TestApp.idle();
    }

    /** Add creates filter 9 and opens the editor; name and slider change it and the live overlay; save stores its keys. */
    @Test
    public void createMoveSliderSave() {
        MainActivity activity = FiltersFragmentTest.start();
        // The service is built by hand because Robolectric records started services without
        // running them; runOverlay feeds it the intents the app queued.
        ServiceController<OverlayService> service = Robolectric.buildService(OverlayService.class).create();
        OverlayController.startOverlay(activity);
        // This first run drains the intents queued at startup and by startOverlay, so the later
        // check sees only what the save sends.
        FiltersFragmentTest.runOverlay(service, FiltersFragmentTest.startedServices());

        activity.findViewById(R.id.fab_add).performClick();
        TestApp.idle();
        EditFilterFragment editor = editor(activity);
        editor.nameField.requestFocus();
        editor.nameField.setText("Evening");
        // A mode tap with the keyboard still up refreshes the screen; the typed name stays.
        editor.modeButtons[0].performClick();
        TestApp.idle();
        // Progress 80 is stored as intensity 133: the editor scales by 1.66, as the revert test's
        // 66 / 1.66 shows, and 80 × 1.66 = 132.8 rounds to 133.
        drag(editor, 0, 80);
        save(activity, R.id.button_positive);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertTrue(prefs.getStringSet("SetOfIds", null).contains("9"));
        assertEquals("Evening", prefs.getString("9.name", null));
        assertEquals(133, prefs.getInt("9.intensity", 0));
        // Saving also makes the new filter current, and the overlay then shows its stored colour.
        assertEquals(9L, ((ColorItem) FilterManager.getInstance(activity).currentFilter).id);
        assertEquals(prefs.getInt("9.argb", 0), FiltersFragmentTest.runOverlay(service, FiltersFragmentTest.startedServices()));
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof EditFilterFragment);
    }

    /** Editing a listed filter shows save once changed; the negative answer puts its values back on the screen, and again after a second change. */
    @Test
    public void editListedFilterThenRevert() {
        MainActivity activity = FiltersFragmentTest.start();
        FiltersFragmentTest.card(activity, 1).editButton.performClick();
        TestApp.idle();
        // Runs twice to show that a revert still restores the listed values after an earlier
        // revert.
        for (int time = 0; time < 2; time++) {
            drag(editor(activity), 0, 80);
            // isOrWillBeShown counts a button that is still animating in as shown.
            assertTrue(editor(activity).saveButton.isOrWillBeShown());
            save(activity, R.id.button_negative);

            ColorItem medium = FilterManager.getInstance(activity).filters.get(1);
            // Filter 1 keeps intensity 66 both in the list and as the current filter, and the
            // slider shows it scaled back: 66 / 1.66 = 39.76, rounded to 40.
            assertEquals(66, medium.intensity);
            assertEquals(66, ((ColorItem) FilterManager.getInstance(activity).currentFilter).intensity);
            assertEquals(Math.round(66 / 1.66F), editor(activity).sliders[0].seekBar.getProgress());
        }
    }

    /** The negative answer drops a new filter and leaves the editor. */
    @Test
    public void discardedNewFilterGoesBackToTheList() {
        MainActivity activity = FiltersFragmentTest.start();
        activity.findViewById(R.id.fab_add).performClick();
        TestApp.idle();
        // With no edits made, the save dialog opens at once, and its negative answer drops the new
        // filter, so the list stays at the eight seeded ones.
        save(activity, R.id.button_negative);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainPagerFragment);
        assertEquals(8, FilterManager.getInstance(activity).filters.size());
    }

    /** After leaving an edit unsaved, a new filter saves as itself and the listed filter keeps its name. */
    @Test
    public void unsavedEditDoesNotLeakIntoNextNewFilter() {
        MainActivity activity = FiltersFragmentTest.start();
        FiltersFragmentTest.card(activity, 1).editButton.performClick();
        TestApp.idle();
        // Popping the back stack leaves the editor without passing through the save dialog.
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.findViewById(R.id.fab_add).performClick();
        TestApp.idle();
        save(activity, R.id.button_positive);

        // The new filter got the next id, 9, instead of being saved over filter 1, and filter 1
        // kept its seeded name.
        assertEquals("Medium", FilterManager.getInstance(activity).filters.get(1).name);
        assertEquals(9L, ((ColorItem) FilterManager.getInstance(activity).currentFilter).id);
    }
}
