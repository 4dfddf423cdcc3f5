/*
 * Drives the filters page through delete, undo and restore in a Robolectric MainActivity. It
 * checks both the adapters and the id sets in the default preferences. A deletion is first only
 * hidden behind an undo snackbar. Once the snackbar times out, the id moves from SetOfIds to
 * SetOfIdsDeleted, and the deleted-filters page can move it back. Startup and card lookup come
 * from FiltersFragmentTest.
 */
package app.filter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.TestApp;
import com.lannero.nightshift.activity.MainActivity;

import app.color.ColorItem;
import app.filter.FilterManager;
import app.filter.OverlayController;

import java.time.Duration;
import java.util.Collections;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ui.filter.FilterActiveViewHolder;
import ui.filter.FilterDeletedViewHolder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class DeletedCardsFragmentTest {
    @Before
    public void setUp() {
        TestApp.reset();
    }

    private static Set<String> ids(MainActivity activity, String set) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // A missing set reads as empty, so an absent key gives an empty set, not null.
        return prefs.getStringSet(set, Collections.emptySet());
    }

    /** Taps delete on the "No tint" card (index 4, id 5). */
    private static FiltersFragment deleteNoTint(MainActivity activity) {
        FiltersFragmentTest.card(activity, 4).deleteButton.performClick();
        TestApp.idle();
        FiltersFragment filters = FiltersFragmentTest.filters(activity);
        // The card leaves the adapter at once, before the snackbar ends, so 8 presets become 7.
        assertEquals(7, filters.adapter.getItemCount());
        return filters;
    }

    /** A deletion whose snackbar runs out goes to SetOfIdsDeleted; the deleted list restores it to SetOfIds. */
    @Test
    public void deleteLetSnackbarGoThenRestore() {
        MainActivity activity = FiltersFragmentTest.start();
        deleteNoTint(activity);
        // Eight seconds of main-looper time outlasts the snackbar, so its dismissal runs and the
        // deletion is committed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(Collections.singleton("5"), ids(activity, "SetOfIdsDeleted"));
        assertFalse(ids(activity, "SetOfIds").contains("5"));

        // Opens the deleted-filters page by sending the action to the controller directly.
        OverlayController.getInstance().notifyAction(MainActivity.DELETED_FILTERS_PREFERENCE_PRESSED);
        TestApp.idle();
        DeletedCardsFragment deleted = (DeletedCardsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView list = deleted.getView().findViewById(R.id.recycler_view);
        FilterDeletedViewHolder card = (FilterDeletedViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("No tint", card.filterNameView.getText().toString());
        card.restoreButton.performClick();
        TestApp.idle();
        // Restoring moves id 5 back, empties the deleted set and its list, and puts No tint at
        // index 4, its old place.
        assertTrue(ids(activity, "SetOfIds").contains("5"));
        assertTrue(ids(activity, "SetOfIdsDeleted").isEmpty());
        assertEquals(0, deleted.adapter.getItemCount());
        assertEquals("No tint", FilterManager.getInstance(activity).filters.get(4).name);
    }

    /** A second tap on delete while the card leaves removes nothing else. */
    @Test
    public void repeatedDeleteRemovesOneCard() {
        MainActivity activity = FiltersFragmentTest.start();
        FilterActiveViewHolder noTint = FiltersFragmentTest.card(activity, 4);
        deleteNoTint(activity);
        // The second click goes to the holder captured before the delete.
        noTint.deleteButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(7, FiltersFragmentTest.filters(activity).adapter.getItemCount());
        // Bright is still at index 0 and id 1 is still in SetOfIds, so the repeated click removed
        // no other filter.
        assertEquals("Bright", FilterManager.getInstance(activity).filters.get(0).name);
        assertTrue(ids(activity, "SetOfIds").contains("1"));
    }

    /** The restore item, right after a delete, opens the deleted filters with that one listed. */
    @Test
    public void restoreItemListsTheFilterJustDeleted() {
        MainActivity activity = FiltersFragmentTest.start();
        deleteNoTint(activity);
        // The restore item is clicked while the deletion is still pending under the snackbar.
        shadowOf(activity).clickMenuItem(R.id.action_restore);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        DeletedCardsFragment deleted = (DeletedCardsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The filter just deleted is already listed, although the snackbar had not ended when the
        // item was clicked.
        assertEquals(1, deleted.adapter.getItemCount());
        assertEquals("No tint", ((ColorItem) deleted.deletedFilters.get(0)).name);
    }

    /** Undo puts the card back in its place and keeps it in SetOfIds. */
    @Test
    public void undoKeepsFilterInPlace() {
        MainActivity activity = FiltersFragmentTest.start();
        FiltersFragment filters = deleteNoTint(activity);
        // The action button is found inside the snackbar's content layout, which is the first
        // child of the snackbar view i.
        Button undo = ((SnackbarContentLayout) filters.undoSnackbar.i.getChildAt(0)).getActionView();
        undo.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // After undo and the timeout nothing was committed: No tint is at index 4, there are eight
        // cards, id 5 is still listed and the deleted set is empty.
        assertEquals("No tint", FilterManager.getInstance(activity).filters.get(4).name);
        assertEquals(8, filters.adapter.getItemCount());
        assertTrue(ids(activity, "SetOfIds").contains("5"));
        assertTrue(ids(activity, "SetOfIdsDeleted").isEmpty());
    }
}
