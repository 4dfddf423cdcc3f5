/*
 * Reads the current filter from the FilterManager singleton and restyles the palette card, its
 * label and the tile views to match. The caller passes the three views on each call, so the helper
 * keeps only the context and the corner radius between calls.
 */
package palette;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lannero.eyeshieldpro.R;

import app.color.ColorItem;
import app.filter.FilterManager;
import app.filter.ScreenFilterHelper;

/**
 * Paints the editor's 8-tile palette for the current filter's mode (0 temperature, 1 colour); the
 * RGB mode (2) has no palette. The chosen tile (the filter's tile) is rounded with selectedRadius.
 */
public final class PaletteHelper {

    public final Context context;
    public final int selectedRadius;

    public PaletteHelper(Context context, int selectedRadius) {
        this.context = context;
        this.selectedRadius = selectedRadius;
    }

    public final void updatePalette(CardView paletteCard, LinearLayout paletteView, TextView paletteLabel) {
        FilterManager filterManager = FilterManager.getInstance(context);
        // With no current filter the palette shows temperature colours. Tile -1 matches no index
        // from 0 to 7, so no tile is rounded.
        int mode = 0;
        int tile = -1;
        if (filterManager.hasCurrentFilter()) {
            mode = ((ColorItem) filterManager.currentFilter).mode;
            tile = ((ColorItem) filterManager.currentFilter).tile;
        }
        // Returns before the tile loop, so in RGB mode the tile colours are left as they were.
        if (mode == 2) {
            paletteCard.setVisibility(View.GONE);
            paletteLabel.setVisibility(View.GONE);
            return;
        }
        paletteCard.setVisibility(View.VISIBLE);
        paletteLabel.setVisibility(View.VISIBLE);
        paletteLabel.setText(mode == 0 ? R.string.text_palette_temperature : R.string.text_palette_color);
        // Tiles are the even children; the odd ones are the dividers between them.
        for (int i = 0; i < 8; i++) {
            // Tile i is child i*2, so tile 3 is child 6. The layout needs at least 15 children (8
            // tiles and 7 dividers), or getChildAt returns null here.
            CardView tileView = (CardView) paletteView.getChildAt(i * 2);
            tileView.setCardBackgroundColor(ScreenFilterHelper.getFilterColor(i, mode));
            // Every tile's radius is set on each call, so rounding left over from a previously
            // chosen tile is cleared.
            tileView.setRadius(i == tile ? selectedRadius : 0);
        }
    }
}
