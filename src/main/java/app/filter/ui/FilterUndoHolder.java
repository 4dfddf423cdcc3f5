package app.filter.ui;

import android.content.Context;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import app.color.ColorItem;
import app.filter.PrefsStore;

/**
 * Pairs the fragment with the removed filter; one instance is added to the undo snackbar's callbacks list.
 * When the snackbar goes away other than by its undo action, the filter's id moves from
 * "SetOfIds" to "SetOfIdsDeleted".
 */
public final class FilterUndoHolder extends BaseTransientBottomBar.BaseCallback<Snackbar> {

    public final FiltersFragment fragment;
    public final ColorItem filter;

    public FilterUndoHolder(FiltersFragment fragment, ColorItem filter) {
        this.fragment = fragment;
        this.filter = filter;
    }

    @Override
    public final void onDismissed(Snackbar snackbar, int event) {
        if (event == DISMISS_EVENT_ACTION) {
            return;
        }
        moveToDeleted(snackbar.getContext(), filter);
    }

    /** Makes a delete final: the filter's id moves from "SetOfIds" to "SetOfIdsDeleted". */
    public static void moveToDeleted(Context context, ColorItem filter) {
        PrefsStore prefsStore = PrefsStore.getInstance(context);
        prefsStore.removeIdFromSet("SetOfIds", filter.id);
        prefsStore.addIdToSet("SetOfIdsDeleted", filter.id);
    }
}
