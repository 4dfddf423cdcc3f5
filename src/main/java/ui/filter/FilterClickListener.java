package ui.filter;

import android.view.View;

import com.lannero.nightshift.activity.MainActivity;

import app.color.Event;
import app.filter.OverlayController;
import app.filter.ScreenFilterHelper;

/**
 * Custom click listener for button actions in the filter card view.
 *
 */
public final class FilterClickListener implements View.OnClickListener {

    public final FilterActiveViewHolder holder;
    public final int actionType;

    public FilterClickListener(final FilterActiveViewHolder holder, final int actionType) {
        this.actionType = actionType;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.actionType) {
            case 0:
                // notify that the add schedule button was pressed
                final Event event = new Event("com.lannero.screenfilterlibrary.util.ADD_SCHEDULE_PRESSED", -1, holder.filter.staticId);
                OverlayController.getInstance().notifyObservers(event);
                break;
            case 1:
                // The dialog is shown only when this button is dimmer than the current icon alpha
                // and the filter is proOnly. Otherwise delete proceeds.
                if (view.getAlpha() < ScreenFilterHelper.getIconAlpha(view.getContext()) && holder.filter.isProOnly()) {
                    // show safe filter dialog
                    ScreenFilterHelper.showSafeFilterDialog(holder.a, holder.filter);
                    // update button alpha values
                    holder.updateButtonAlphas();
                } else {
                    // notify that the delete button was pressed
                    OverlayController.getInstance().notifyWithData(holder.filter, "com.lannero.screenfilterlibrary.util.DELETE_PRESSED");
                }
                break;
            case 2:
                // Edit goes ahead when shouldShowSafeFilterWarning returns true or the main
                // activity is not visible. Otherwise the dialog is shown.
                if (ScreenFilterHelper.shouldShowSafeFilterWarning(view.getContext(), holder) || !MainActivity.activityVisible) {
                    // Only this branch guards against a null filter. The other actions dereference
                    // it directly.
                    if (holder.filter != null) {
                        // set the current filter
                        holder.filterManager.setCurrentFilter(holder.filter);
                        // edit a copy; the listed filter waits in pendingFilter for save or revert
                        holder.filterManager.refresh();
                        // notify that the edit button was pressed
                        OverlayController.getInstance().startOverlayAction(holder.filterManager.getCurrentLevel(), view.getContext(), "com.lannero.screenfilterlibrary.util.EDIT_PRESSED");
                    }
                } else {
                    // show safe filter dialog
                    ScreenFilterHelper.showSafeFilterDialog(holder.a, holder.filter);
                    // update button alpha values
                    holder.updateButtonAlphas();
                }
                break;
            // Action type 3 is the card itself, and any other unknown type lands here too. It
            // toggles between pause and play.
            default:
                if (ScreenFilterHelper.shouldShowSafeFilterWarning(view.getContext(), holder)) {
                    if (holder.isActive()) {
                        // set appState to inactive
                        holder.preferences.setAppState(false);
                        // notify overlay that filter was paused
                        OverlayController.getInstance().startOverlayAction(holder.filterManager.getCurrentLevel(), view.getContext(), "com.lannero.screenfilterlibrary.util.NOTIFICATION_PAUSE_FILTER");
                    } else {
                        // set appState to active
                        holder.preferences.setAppState(true);
                        // mark the viewholder's filter as selected
                        holder.filter.selected = true;
                        // mark the viewholder's filter as pressed
                        holder.filter.pressed = true;
                        // set the viewholder's filter as the filterManager's current filter
                        holder.filterManager.setCurrentFilter(holder.filter);
                        // notify that the filter was selected in the UI
                        OverlayController.getInstance().startOverlayAction(holder.filterManager.getCurrentLevel(), view.getContext(), "com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_FILTER");
                    }
                } else {
                    // show safe filter dialog
                    ScreenFilterHelper.showSafeFilterDialog(holder.a, holder.filter);
                    // update button alpha values
                    holder.updateButtonAlphas();
                }
                break;
        }
    }

}
