/*
 * Caches a finished Lottie composition load and applies it to a menu item: on result the
 * composition is stored in the host's animation map under key, then the host sets it as the item's
 * animated drawable with the given controller.
 */
package app.filter;

import android.view.MenuItem;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import androidx.collection.SimpleArrayMap;
import app.ui.HideOnAnimationEndListener;

public final class MenuItemListener implements LottieListener<LottieComposition> {
    /**
     * Not used here beyond being passed unchanged to applyAnimationDrawable.
     */
    public final HideOnAnimationEndListener controller;
    public final MenuIconCache host;
    public final String key;
    public final MenuItem item;

    public MenuItemListener(MenuIconCache menuIconCache, String key, MenuItem menuItem, HideOnAnimationEndListener hideOnAnimationEndListener) {
        this.host = menuIconCache;
        this.key = key;
        this.item = menuItem;
        this.controller = hideOnAnimationEndListener;
    }

    @Override // LottieListener
    public final void onResult(LottieComposition result) {
        MenuIconCache menuIconCache = this.host;
        ((SimpleArrayMap) menuIconCache.animationCache).put(this.key, result);
        menuIconCache.applyAnimationDrawable(this.item, result, this.controller);
    }
}
