package ui.filter;

import android.view.View;

import app.filter.OverlayController;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Custom click listener for restore / delete actions from the 'Deleted filters' section
 *
 */
public final class RestoreDeleteClickListener implements View.OnClickListener {

    public final FilterDeletedViewHolder holder;
    public final int actionType;

    public RestoreDeleteClickListener(final FilterDeletedViewHolder holder, final int actionType) {
        this.actionType = actionType;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.actionType) {
            case 0:
                // remove 'deleted' status from filter
                holder.preferences.removeIdFromSet("SetOfIdsDeleted", holder.filter.id);
                // notify that the 'delete forever' action was pressed
                OverlayController.getInstance().notifyWithData(holder.filter, "com.lannero.screenfilterlibrary.util.DELETE_FOREVER_PRESSED");
                break;
            // Every actionType other than 0 restores the filter.
            default:
                // mark the filter as active
                holder.preferences.addIdToSet("SetOfIds", holder.filter.id);
                // remove filter from deleted
                holder.preferences.removeIdFromSet("SetOfIdsDeleted", holder.filter.id);
                // re-add filter to the active filters
                ((ArrayList) holder.filterManager.filters).add(holder.filter);
                // re-sort active filters
                Collections.sort((ArrayList) holder.filterManager.filters);
                // make it the current filter
                holder.filterManager.setCurrentFilter(holder.filter);
                // notify that the restore action was pressed
                holder.eventBus.notifyWithData(holder.filter, "com.lannero.screenfilterlibrary.util.RESTORE_DELETED_PRESSED");
                break;
        }
    }
}
