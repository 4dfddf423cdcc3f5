/*
 * Holder for a card in the deleted filters section. It wires a delete-forever button (action 0)
 * and a restore button (action 1) to RestoreDeleteClickListener, and shows both with their spacer
 * once bound. Sizing, name and color come from FilterViewHolder.
 */
package ui.filter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;

import com.lannero.eyeshieldpro.R;

import app.loader.TooltipHelper;

/**
 * View holder for an inactive (deleted) filter in the 'Deleted filters' section.
 * <p>
 * Similar to {@link FilterViewHolder} but doesn't include the animation.
 *
 */
public final class FilterDeletedViewHolder extends FilterViewHolder {

    public final ImageButton restoreButton;
    public final ImageButton deleteForeverButton;

    public FilterDeletedViewHolder(final View cardView, final Bitmap backgroundBitmap) {
        super(cardView, backgroundBitmap);
        deleteForeverButton = cardView.findViewById(R.id.button_delete_forever);
        // The listener keeps this holder and reads holder.filter only at click time, so it acts on
        // whatever filter was bound last.
        deleteForeverButton.setOnClickListener(new RestoreDeleteClickListener(this, 0));
        TooltipHelper.setTooltip(deleteForeverButton, cardView.getResources().getString(R.string.tooltip_delete_forever));
        restoreButton = cardView.findViewById(R.id.button_restore);
        restoreButton.setOnClickListener(new RestoreDeleteClickListener(this, 1));
        TooltipHelper.setTooltip(restoreButton, cardView.getResources().getString(R.string.tooltip_restore));
    }

    /**
     * Runs from the base bind after the filter is stored and before the name is set.
     */
    @Override
    public final void showActions() {
        deleteForeverButton.setVisibility(View.VISIBLE);
        restoreButton.setVisibility(View.VISIBLE);
        a.findViewById(R.id.filter_deleted_spacing).setVisibility(View.VISIBLE);
    }
}
