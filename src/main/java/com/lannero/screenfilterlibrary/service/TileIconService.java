/*
 * Drives a Quick Settings tile that mirrors the filter's on/off state stored in PrefsStore and
 * toggles it on click. refreshTile reads isXPressed and isAppActive to pick the tile's icon and
 * state, and it runs when the tile is added, when listening starts or stops, and after each click.
 * onClick writes the new app state before forwarding a play or pause action through
 * OverlayController. OverlayService calls requestListening after showing or hiding the overlay, so
 * the tile rereads that state.
 */
package com.lannero.screenfilterlibrary.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.lannero.eyeshieldpro.R;

import app.color.ColorItem;
import app.filter.FilterManager;
import app.filter.OverlayController;
import app.filter.PrefsStore;

import java.util.ArrayList;

public class TileIconService extends TileService {

    private void refreshTile() {
        // getQsTile can be null outside the listening window; the tile is then left as it is.
        Tile tile = getQsTile();
        if (tile != null) {
            PrefsStore preferences = PrefsStore.getInstance(getApplicationContext());
            // The tile shows as off when the app was closed with X or the filter is paused, and as on
            // otherwise.
            if (preferences.isXPressed() || !preferences.isAppActive()) {
                tile.setIcon(Icon.createWithResource(this, R.drawable.ic_tile_off));
                tile.setState(Tile.STATE_INACTIVE);
            } else {
                tile.setIcon(Icon.createWithResource(this, R.drawable.ic_tile_on));
                tile.setState(Tile.STATE_ACTIVE);
            }
            // Without updateTile the new icon and state are not shown.
            tile.updateTile();
        }
    }

    @Override
    public void onTileAdded() {
        refreshTile();
    }

    public static void requestListening(Context context) {
        // Asks the system to bind the tile, which leads to onStartListening and so to refreshTile.
        requestListeningState(context, new ComponentName(context, TileIconService.class));
    }

    @Override
    public void onStartListening() {
        refreshTile();
    }

    @Override
    public void onStopListening() {
        refreshTile();
    }

    @Override
    public void onClick() {
        // When the tile shows off, the stored filter is applied before the service is started
        // with play. When it shows on, the filter is paused.
        PrefsStore prefs = PrefsStore.getInstance(getApplicationContext());
        if (prefs.isXPressed() || !prefs.isAppActive()) {
            FilterManager filterManager = FilterManager.getInstance(getApplicationContext());
            // A negative stored id leaves the current filter unchanged.
            if (prefs.getCurrentFilterId() >= 0) {
                ArrayList<ColorItem> filterList;
                filterList = prefs.loadFilters("SetOfIds");
                if (!filterList.isEmpty()) {
                    int filterIndex =
                            filterManager.indexOfFilterId(prefs.getCurrentFilterId().longValue());
                    // An id that is not found, or an index that is out of range, falls back to the
                    // first filter: -1, or 5 with three filters, both give 0.
                    filterIndex = filterIndex < 0 || filterIndex >= filterList.size() ? 0 : filterIndex;
                    ColorItem filter = filterList.get(filterIndex);
                    FilterManager.getInstance(getApplicationContext()).setCurrentFilter(filter);
                }
            }
            // Marked active before the start; the service shows the overlay at the current level.
            prefs.setAppState(true);
            // The level is read after setCurrentFilter, so play carries the colour of the filter
            // just chosen.
            OverlayController.getInstance().forwardOverlayAction(filterManager.getCurrentLevel(),
                    getApplicationContext(), "com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_FILTER");
        } else {
            prefs.setAppState(false);
            // OverlayService's pause case ignores the 0.
            OverlayController.getInstance().forwardOverlayAction(0, getApplicationContext(),
                    "com.lannero.screenfilterlibrary.util.NOTIFICATION_PAUSE_FILTER");
        }
        refreshTile();
    }
}
