/*
 * Handles the two buttons of the filter save dialog, and each click first calls dismissInternal on
 * the dialog and then acts by its action code. Code 0 either makes a pending filter the current
 * one, or, when the current filter is unlocked, pauses an active app, moves the current filter
 * into removedFilter and sends a level 1 overlay action. Any other code only notifies the overlay
 * controller of the positive choice.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import app.color.ColorItem;
import app.filter.FilterManager;
import app.filter.OverlayController;
import app.filter.PrefsStore;

public final class FilterSaveButtonListener implements View.OnClickListener {

    public final FilterSaveDialog dialog;
    /**
     * Set by FilterSaveDialog, 0 for the negative button and 1 for the positive one; any non-zero
     * value takes the default branch.
     */
    public final int action;

    public FilterSaveButtonListener(FilterSaveDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                dialog.dismissInternal(false, false);
                final FilterManager filterManager = FilterManager.getInstance(view.getContext());
                final Context context = view.getContext();
                final PrefsStore settingsManager = (PrefsStore) filterManager.store;

                // A pending filter takes precedence over the unlock check: it becomes the current
                // filter, the field is cleared, and the overlay is restarted at the current level.
                // When neither branch matches, the click only dismisses the dialog.
                if (filterManager.hasPendingFilter()) {
                    filterManager.setCurrentFilter((ColorItem) filterManager.pendingFilter);
                    filterManager.pendingFilter = null;
                    OverlayController.getInstance().startOverlayAction(filterManager.getCurrentLevel(), context, "com.lannero.screenfilterlibrary.util.SAVE_DIALOG_NEGATIVE");
                } else if(filterManager.isCurrentFilterUnlocked())  {
                    if (settingsManager.isAppActive()) {
                        // The level 0 pause is sent only when the app was active, so an already
                        // paused app gets no second pause action.
                        settingsManager.setAppState(false);
                        OverlayController.getInstance().startOverlayAction(0, context, "com.lannero.screenfilterlibrary.util.NOTIFICATION_PAUSE_FILTER");
                    }

                    // The dropped filter is kept in removedFilter, and filter_selected is stored
                    // false before the level 1 action.
                    filterManager.removedFilter = (ColorItem) filterManager.currentFilter;
                    filterManager.currentFilter = null;
                    ((PrefsStore) filterManager.store).source.edit().putBoolean("filter_selected", false).apply();

                    OverlayController.getInstance().startOverlayAction(1, context, "com.lannero.screenfilterlibrary.util.SAVE_DIALOG_NEGATIVE");
                }
                break;
            default:
                dialog.dismissInternal(false, false);
                OverlayController.getInstance().notifyAction("com.lannero.screenfilterlibrary.util.SAVE_DIALOG_POSITIVE");
                break;
        }
    }
}
