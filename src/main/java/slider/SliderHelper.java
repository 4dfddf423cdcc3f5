/*
 * Decides whether one editor slider is shown, using the current filter held by FilterManager. The
 * caller passes the slider and its index, once for each slider.
 */
package slider;

import android.view.View;

import app.color.ColorItem;
import app.filter.FilterManager;
import widget.ColorSlider;

/**
 * Shows the sliders of the current filter's mode: intensity and dim (0, 1) for the temperature and
 * colour modes, red, green, blue and alpha (2 to 5) for the RGB mode (mode 2).
 */
public final class SliderHelper {

    public static void updateSlider(ColorSlider slider, int index) {
        FilterManager filterManager = FilterManager.getInstance(slider.getContext());
        // With no current filter rgbMode is false, so only the first two sliders show.
        boolean rgbMode = filterManager.hasCurrentFilter() && ((ColorItem) filterManager.currentFilter).mode == 2;
        boolean rgbSlider = index >= 2;
        // Visible when both flags agree. Index 3 in mode 2 is true and true, so it shows; index 0
        // in mode 2 is true and false, so it is gone.
        slider.setVisibility(rgbMode == rgbSlider ? View.VISIBLE : View.GONE);
    }
}
