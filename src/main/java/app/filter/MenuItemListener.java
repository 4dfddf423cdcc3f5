package app.filter;

import android.view.MenuItem;

import app.anim.Result;
import app.anim.ResultCallback;
import app.collection.CompactMap;
import app.ui.HideOnAnimationEndListener;

/**
 * Binds one menu item to its cache key; each result is stored under that key in the host cache
 * before it is applied to the item.
 */
public final class MenuItemListener implements ResultCallback {
    public final HideOnAnimationEndListener controller;
    public final MenuIconCache host;
    public final String key;
    public final MenuItem item;

    public MenuItemListener(MenuIconCache menuIconCache, String str, MenuItem menuItem, HideOnAnimationEndListener hideOnAnimationEndListener) {
        this.host = menuIconCache;
        this.key = str;
        this.item = menuItem;
        this.controller = hideOnAnimationEndListener;
    }

    @Override // app.anim.ResultCallback
    public final void onResult(Result result) {
        MenuIconCache menuIconCache = this.host;
        ((CompactMap) menuIconCache.context).put(this.key, result);
        // Runs after the put, so the cache already holds this result while the drawable is set up.
        menuIconCache.applyAnimationDrawable(this.item, result, this.controller);
    }
}
