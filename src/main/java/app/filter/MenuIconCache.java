package app.filter;

import android.content.Context;
import android.view.MenuItem;

import com.airbnb.lottie.LottieAnimationView;
import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.activity.MainActivity;

import listener.NavigationClickListener;
import listener.CompositionListener;

import app.loader.ColorFilterCallback;

import animation.TintColorFilter;
import animation.AnimationComposition;
import animation.AnimatedDrawable;
import animation.AnimationProperty;

import keypath.KeyPathPattern;

import app.ui.HideOnAnimationEndListener;

import collection.CompactMap;
import collection.CompactArrayMap;

import support.CompatBase;

/**
 * Holds loaded animation compositions by name, so menu icons and animation views can reuse them
 * instead of reloading.
 */
public final class MenuIconCache {
    public static final byte[] keyBytes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public Object context;
    public Object animationCache;

    /**
     * Starts loading each named composition at construction time. Each load gets a listener that
     * receives this cache and the name.
     */
    public MenuIconCache(Context context, String[] animationNames) {
        this.context = context;
        this.animationCache = new CompactArrayMap(0);
        for (String name : animationNames) {
            CompatBase.loadComposition((Context) this.context, name, new CompositionListener(this, 2, name));
        }
    }

    /**
     * Leaves both fields null.
     */
    public MenuIconCache() {
    }

    public void setMenuIcon(MenuItem menuItem, String name, HideOnAnimationEndListener hideOnAnimationEndListener) {
        CompactMap cache = (CompactArrayMap) this.context;
        if (cache.containsKey(name)) {
            applyAnimationDrawable(menuItem, (AnimationComposition) cache.get(name), hideOnAnimationEndListener);
        } else {
            CompatBase.loadComposition((MainActivity) this.animationCache, name, new MenuItemListener(this, name, menuItem, hideOnAnimationEndListener));
        }
    }

    public void loadAnimation(LottieAnimationView lottieAnimationView, String name) {
        CompactMap cache = (CompactArrayMap) this.animationCache;
        if (cache.containsKey(name)) {
            lottieAnimationView.setComposition((AnimationComposition) cache.get(name));
            // A cached composition is shown from its first frame.
            lottieAnimationView.setFrame(0);
            return;
        }
        CompatBase.loadComposition((Context) this.context, name, new NavigationClickListener(this, name, lottieAnimationView));
    }

    public void applyAnimationDrawable(MenuItem menuItem, AnimationComposition jsonReader, HideOnAnimationEndListener hideOnAnimationEndListener) {
        AnimatedDrawable lottielrawable = new AnimatedDrawable();
        lottielrawable.setComposition(jsonReader);
        MainActivity mainActivity = (MainActivity) this.animationCache;
        int themeAttributeValue = ScreenFilterHelper.getThemeAttributeValue(mainActivity, R.attr.icon_tint);
        TintColorFilter lottieValueCallback = new TintColorFilter(themeAttributeValue);
        // "**" matches every layer, so the theme's icon_tint color filter applies to the whole
        // animation.
        KeyPathPattern keyPath = new KeyPathPattern("**");
        ColorFilterCallback simpleColorFilter = new ColorFilterCallback(lottieValueCallback);
        lottielrawable.addValueCallback(keyPath, AnimationProperty.COLOR_FILTER, simpleColorFilter);
        // The theme's float alpha is scaled to 0..255. For example, 0.5 gives round(127.5) = 128.
        lottielrawable.setAlpha(Math.round(ScreenFilterHelper.getIconAlpha(mainActivity) * 255.0f));
        // The end listener is optional. Without it, the icon stays visible after the animation
        // ends.
        if (hideOnAnimationEndListener != null) {
            lottielrawable.animator.addListener(hideOnAnimationEndListener);
        }
        menuItem.setIcon(lottielrawable);
    }
}
