package com.lannero.screenfilterlibrary.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.lannero.screenfilterlibrary.ResourceIds;
import com.lannero.screenfilterlibrary.model.ScreenFilter;
import com.lannero.screenfilterlibrary.util.AppPreferences;
import com.lannero.screenfilterlibrary.util.FilterManager;
import com.lannero.screenfilterlibrary.util.StateNotifier;

import java.util.ArrayList;

public class TileIconService extends TileService {

    /**
     * getQsTile() returns null while the tile is not bound, so there is nothing to update.
     */
    private void refreshTile() {
        Tile tile = getQsTile();
        if (tile != null) {
            AppPreferences preferences = AppPreferences.getInstance(getApplicationContext());
            // The tile shows as off when the filter is paused or disabled, and as on otherwise.
            if (preferences.isPaused() || !preferences.isFilterEnabled()) {
                tile.setIcon(Icon.createWithResource(this, ResourceIds.DrawableIds.ic_tile_off));
                tile.setState(Tile.STATE_INACTIVE);
            } else {
                tile.setIcon(Icon.createWithResource(this, ResourceIds.DrawableIds.ic_tile_on));
                tile.setState(Tile.STATE_ACTIVE);
            }
            tile.updateTile();
        }
    }

    @Override
    public void onTileAdded() {
        refreshTile();
    }

    public static void requestListening(Context context) {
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
        // When the service is not running, the stored filter is applied before the service starts.
        // A running service just receives a toggle.
        if (!OverlayService.running) {
            FilterManager filterManager = FilterManager.getInstance(getApplicationContext());
            AppPreferences prefs = AppPreferences.getInstance(getApplicationContext());
            if (prefs.getActiveFilterId() >= 0) {
                ArrayList<ScreenFilter> filterList;
                filterList = prefs.loadFilters("SetOfIds");
                if (!filterList.isEmpty()) {
                    int filterIndex =
                            filterManager.findFilterIndex(prefs.getCurrentFilterId().longValue());
                    // An index that is not found or out of range falls back to the first saved
                    // filter.
                    filterIndex = filterIndex < 0 || filterIndex >= filterList.size() ? 0 : filterIndex;
                    ScreenFilter filter = filterList.get(filterIndex);
                    FilterManager.getInstance(getApplicationContext()).applyFilter(filter);
                }
            }
            // Marked active before the start; the "tile" caller makes onStartCommand send
            // SERVICE_CONNECTED, which syncs the overlay from preferences.
            prefs.setFilterActive(true);
            Intent serviceIntent = new Intent(getApplicationContext(), OverlayService.class);
            serviceIntent.putExtra("com.lannero.screenfilterlibrary.service.KEY_SERVICE_CALLER", "tile");
            getApplicationContext().startService(serviceIntent);
        } else {
            StateNotifier.getInstance().send("com.lannero.screenfilterlibrary.util.NOTIFICATION_PLAY_PAUSE_FILTER");
        }
        refreshTile();
    }
}
