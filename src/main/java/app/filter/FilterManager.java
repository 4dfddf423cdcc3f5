/*
 * Keeps one shared FilterManager that loads ColorItem filters from a PrefsStore and tracks which
 * one is current. The constructor calls initFilters to seed default filters on first use and load
 * the stored list, then picks the current filter by the stored id through indexOfFilterId, or
 * turns the app state off. setCurrentFilter writes the chosen staticId and the selected flag back
 * to preferences. refresh re-applies a copy of the current filter and rebuilds it from preferences
 * when none exists. The query methods combine the in-memory filter with the stored selection flag
 * and the SetOfIds list.
 */
package app.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.lannero.eyeshieldpro.R;

import app.prefs.PrefUtils;

import app.color.ColorItem;
import app.color.ColorModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The Object fields hold the types the Context constructor stores, and the filter methods cast
 * them to those types.
 */
public final class FilterManager {

    /**
     * Created lazily by getInstance, so only the Context passed on the first call is used.
     */
    public static FilterManager instance;

    public final Object store;
    public List<ColorItem> filters;
    public Object currentFilter;
    /**
     * refresh assigns it the filter being re-applied, which may be null, and hasPendingFilter
     * reads it.
     */
    public Object pendingFilter;
    public Object removedFilter;

    public static FilterManager getInstance(Context app) {
        if (instance == null) {
            synchronized (FilterManager.class) {
                if (instance == null) {
                    instance = new FilterManager(app);
                }
            }
        }
        return instance;
    }

    // Re-applies a copy of the current filter; if that fails, reloads the filters and falls back to the stored one.
    public void refresh() {
        ColorItem current = (ColorItem) currentFilter;
        pendingFilter = current;
        // A null currentFilter throws NullPointerException while the copy is built, so the catch
        // block becomes the recovery path.
        try {
            setCurrentFilter(new ColorItem(current.id, current.staticId, current.proOnly, current.factory, current.name, current.mode, current.tile, current.intensity, current.alpha, current.color.toArgb()));
        } catch (NullPointerException e) {
            initFilters();
            if (!((ArrayList) filters).isEmpty()) {
                setCurrentFilter((ColorItem) ((ArrayList) filters).get(indexOfFilterId(((PrefsStore) store).getCurrentFilterId())));
            }
            EventLogger.getInstance().logEvent("com.lannero.screenfilterlibrary.util.INIT_BUG_OCCURRED");
        }
    }

    /**
     * Returns the current filter's colour as an ARGB int, or 0 when no filter is held.
     */
    public int getCurrentLevel() {
        ColorItem filter = ((ColorItem) currentFilter);
        return filter != null ? filter.color.toArgb() : 0;
    }

    public int indexOfFilterId(long id) {
        ArrayList list = (ArrayList) filters;
        int size = list.size();
        int i = 0;
        while (i < size) {
            ColorItem it = (ColorItem) list.get(i);
            i++;
            // A filter's id is its staticId. An unknown id, or an empty list, returns 0, so the
            // first filter is chosen.
            if (it.staticId == id) {
                // The loop has already moved i past the match, so the position is looked up again
                // with indexOf.
                return ((ArrayList) filters).indexOf(it);
            }
        }
        return 0;
    }

    // Seeds the default filters the first time, then loads the stored list.
    public void initFilters() {
        PrefsStore store = (PrefsStore) this.store;
        SharedPreferences preferences = store.source;
        Resources resources = (Resources) store.holder;
        // A missing flag defaults to true once the run count is above 1. For example, on run 1
        // with no flag, cached is false and all defaults are seeded. On run 3 with no flag, cached
        // is true and nothing is seeded.
        boolean cached = ((preferences.getBoolean("filtersInitialized", store.getRunCount() > 1)));
        if(!cached) {
            PrefUtils.putBoolean(preferences, "filtersInitialized", true);
        }
        if (!cached) {
            store.saveFilter(new ColorItem(1L, false, true, resources.getString(R.string.bright_filter_name), 2, 42, 0));
            store.saveFilter(new ColorItem(2L, false, true, resources.getString(R.string.medium_filter_name), 1, 66, 73));
            store.saveFilter(new ColorItem(3L, false, true, resources.getString(R.string.dark_filter_name), 0, 83, 145));
            store.saveFilter(new ColorItem(4L, true, true, resources.getString(R.string.ultra_dark_filter_name), 0, 100, 206));
            store.saveFilter(new ColorItem(5L, false, true, resources.getString(R.string.no_tint_filter_name), 0, 0, 145));
            // The three colour-model filters and lastId 8 are written only when the run count is
            // at most 1. A stored false flag on a later run reseeds only the first five filters.
            if (!(store.getRunCount() > 1)) {
                store.saveFilter(new ColorItem(6L, resources.getString(R.string.purple_sky_filter_name), new ColorModel(90, 92, 23, 164)));
                store.saveFilter(new ColorItem(7L, resources.getString(R.string.sunrays_filter_name), new ColorModel(100, 255, 210, 0)));
                store.saveFilter(new ColorItem(8L, resources.getString(R.string.forest_filter_name), new ColorModel(85, 5, 187, 74)));
                preferences.edit().putLong("lastId", 8L).apply();
            }
            PrefUtils.putBoolean(preferences, "enable_language_options", true);
        }
        filters = store.loadFilters("SetOfIds");
    }

    public FilterManager(Context context) {
        store = PrefsStore.getInstance(context);

        initFilters();
        // All three checks must pass before a filter is picked. Otherwise currentFilter stays null
        // and the app state is stored as off.
        if (!((ArrayList) filters).isEmpty() && ((PrefsStore) store).getCurrentFilterId() >= 0 && ((PrefsStore) store).isFilterSelected()) {
            currentFilter = (ColorItem) ((ArrayList) filters).get(indexOfFilterId(((PrefsStore) store).getCurrentFilterId()));
        }else {
            ((PrefsStore) store).setAppState(false);
        }
    }


    /**
     * A null argument clears currentFilter and then throws at newFilter.staticId, so nothing is
     * written to preferences.
     */
    public void setCurrentFilter(ColorItem newFilter) {
        currentFilter = newFilter;
        PrefsStore store = (PrefsStore) this.store;
        // The stored currentFilterStaticId is the filter's staticId, the same value indexOfFilterId
        // matches.
        long id = newFilter.staticId;
        store.source.edit().putLong("currentFilterStaticId", id).apply();
        SharedPreferences preferences=store.source;
        PrefUtils.putBoolean(preferences, "filter_selected", true);
    }

    public boolean hasPendingFilter() {
        return ((ColorItem) pendingFilter) != null;
    }

    public boolean hasCurrentFilter() {
        return ((ColorItem) currentFilter) != null && ((PrefsStore) store).isFilterSelected();
    }

    public boolean shouldShowFilter() {
        // The filter shows when one is selected and either a pending filter exists or its
        // id is not in SetOfIds.
        return (hasCurrentFilter() && (hasPendingFilter() || !((PrefsStore) store).containsId("SetOfIds", ((ColorItem) currentFilter).id)));
    }

    public boolean isCurrentFilterUnlocked() {
        // Unlike indexOfFilterId, this check uses the filter's id rather than its staticId. A
        // filter counts as unlocked when that id is missing from SetOfIds.
        return hasCurrentFilter() && !((PrefsStore) store).containsId("SetOfIds", ((ColorItem) currentFilter).id);
    }

}
