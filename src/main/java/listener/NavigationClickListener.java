/*
 * Caches the composition under name, where a repeated name overwrites the older entry, and only
 * then hands it to the view. The map therefore already holds the composition by the time the view
 * starts showing it.
 */
package listener;

import androidx.collection.SimpleArrayMap;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

import app.filter.MenuIconCache;

/**
 * Stores a composition loaded for an animation view in the cache under its name, then shows it in
 * the view.
 */
public final class NavigationClickListener implements LottieListener<LottieComposition> {

    public final MenuIconCache cache;
    public final String name;
    public final LottieAnimationView animationView;

    public NavigationClickListener(MenuIconCache cache, String name, LottieAnimationView animationView) {
        this.cache = cache;
        this.name = name;
        this.animationView = animationView;
    }

    @Override
    public final void onResult(LottieComposition composition) {
        ((SimpleArrayMap) cache.animationCache).put(name, composition);
        // setComposition replaces whatever the view showed before.
        animationView.setComposition(composition);
    }
}
