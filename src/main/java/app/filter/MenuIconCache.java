/*
 * Builds animated Lottie menu icons and view animations from asset names, keeping loaded
 * compositions in a map keyed by asset name. The first constructor starts an asynchronous load for
 * each given name and passes each result to a CompositionListener. setMenuIcon and loadAnimation
 * use a cached composition at once when one is present. Otherwise they start a load whose listener
 * gets this instance and the target. applyAnimationDrawable wraps a composition in a drawable
 * tinted and faded from theme attributes.
 */
package app.filter;

import android.content.Context;
import android.view.MenuItem;

import com.airbnb.lottie.LottieAnimationView;
import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.activity.MainActivity;

import listener.NavigationClickListener;
import listener.CompositionListener;

import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.value.LottieValueCallback;

import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

import com.airbnb.lottie.model.KeyPath;

import app.ui.HideOnAnimationEndListener;

import androidx.collection.SimpleArrayMap;
import androidx.collection.ArrayMap;

public final class MenuIconCache {
    public static final byte[] keyBytes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public Object context;
    public Object animationCache;

    /**
     * setMenuIcon and applyAnimationDrawable cast this context to MainActivity, so they need a
     * MainActivity here.
     */
    public MenuIconCache(Context context, String[] animationNames) {
        this.context = context;
        this.animationCache = new ArrayMap(0);
        for (String name : animationNames) {
            LottieCompositionFactory.fromAsset((Context) this.context, name).addListener(new CompositionListener(this, 2, name));
        }
    }

    public MenuIconCache() {
    }

    public void setMenuIcon(MenuItem menuItem, String name, HideOnAnimationEndListener hideOnAnimationEndListener) {
        SimpleArrayMap cache = (ArrayMap) this.animationCache;
        // On a miss the icon is set later, once the asynchronous load reports back to its
        // listener.
        if (cache.containsKey(name)) {
            applyAnimationDrawable(menuItem, (LottieComposition) cache.get(name), hideOnAnimationEndListener);
        } else {
            LottieCompositionFactory.fromAsset((MainActivity) this.context, name).addListener(new MenuItemListener(this, name, menuItem, hideOnAnimationEndListener));
        }
    }

    public void loadAnimation(LottieAnimationView lottieAnimationView, String name) {
        SimpleArrayMap cache = (ArrayMap) this.animationCache;
        if (cache.containsKey(name)) {
            lottieAnimationView.setComposition((LottieComposition) cache.get(name));
            // Resets a reused composition to its first frame.
            lottieAnimationView.setFrame(0);
            return;
        }
        LottieCompositionFactory.fromAsset((Context) this.context, name).addListener(new NavigationClickListener(this, name, lottieAnimationView));
    }

    public void applyAnimationDrawable(MenuItem menuItem, LottieComposition jsonReader, HideOnAnimationEndListener hideOnAnimationEndListener) {
        LottieDrawable lottielrawable = new LottieDrawable();
        lottielrawable.setComposition(jsonReader);
        MainActivity mainActivity = (MainActivity) this.context;
        int themeAttributeValue = ScreenFilterHelper.getThemeAttributeValue(mainActivity, R.attr.icon_tint);
        SimpleColorFilter lottieValueCallback = new SimpleColorFilter(themeAttributeValue);
        // The "**" key path matches every layer, so the theme tint colours the whole animation.
        KeyPath keyPath = new KeyPath("**");
        LottieValueCallback<android.graphics.ColorFilter> simpleColorFilter = new LottieValueCallback<>(lottieValueCallback);
        lottielrawable.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, simpleColorFilter);
        // The theme alpha is a float scaled to 0..255; for example, 0.6 gives round(153.0) = 153.
        lottielrawable.setAlpha(Math.round(ScreenFilterHelper.getIconAlpha(mainActivity) * 255.0f));
        // The listener is optional, and with null no animator listener is added.
        if (hideOnAnimationEndListener != null) {
            lottielrawable.addAnimatorListener(hideOnAnimationEndListener);
        }
        menuItem.setIcon(lottielrawable);
    }
}
