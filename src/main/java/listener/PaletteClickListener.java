/*
 * Click handler bound to one palette tile position. A click sets that tile on the current filter,
 * recomputes its colours and starts the overlay action for the current level with
 * PALETTE_TILE_CHANGED. With no current filter, the click does nothing.
 */
package listener;

import android.view.View;
import android.widget.LinearLayout;

import app.color.ColorItem;
import app.filter.FilterManager;
import app.filter.OverlayController;

/**
 * A palette tile: makes tile index the current filter's tile and posts PALETTE_TILE_CHANGED with
 * the new colour.
 */
public final class PaletteClickListener implements View.OnClickListener {

    public final LinearLayout paletteView;
    public final int index;

    public PaletteClickListener(LinearLayout paletteView, int index) {
        this.paletteView = paletteView;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        FilterManager filterManager = FilterManager.getInstance(view.getContext());
        if (!filterManager.hasCurrentFilter()) {
            return;
        }
        ColorItem filter = (ColorItem) filterManager.currentFilter;
        filter.tile = index;
        // The colours are recomputed from the new tile first, so the overlay is started only after
        // they match the tile.
        filter.adjustColors();
        OverlayController.getInstance().startOverlayAction(filterManager.getCurrentLevel(), view.getContext(), "com.lannero.screenfilterlibrary.util.PALETTE_TILE_CHANGED");
    }
}
