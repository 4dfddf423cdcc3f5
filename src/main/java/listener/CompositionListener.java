/*
 * Lottie result callback that puts the loaded composition into the cache's animationCache map
 * under name. It replaces any earlier entry with that name, so the latest load wins.
 */
package listener;

import androidx.collection.SimpleArrayMap;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

import app.filter.MenuIconCache;

/**
 * Stores a composition loaded ahead of use in the cache under its name.
 */
public final class CompositionListener implements LottieListener<LottieComposition> {

    public final MenuIconCache cache;
    public final int kind;
    public final String name;

    public CompositionListener(MenuIconCache cache, int kind, String name) {
        this.cache = cache;
        this.kind = kind;
        this.name = name;
    }

    @Override
    public final void onResult(LottieComposition composition) {
        ((SimpleArrayMap) cache.animationCache).put(name, composition);
    }
}
