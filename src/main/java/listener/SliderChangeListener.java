/*
 * Handles one colour slider, chosen by index. Every progress change updates the label, but only
 * changes made by the user reach the filter, and only while a filter is current. Indices 0 and 1
 * scale the progress and recompute the colours, 2 to 4 set one channel, and any other index sets
 * the colour's alpha. The overlay is then started with the current level.
 */
package listener;

import android.widget.SeekBar;

import app.color.ColorItem;
import app.filter.FilterManager;
import app.filter.OverlayController;
import widget.ColorSlider;

/**
 * Writes a slider's value into the current filter: 0 intensity (intensity = progress * 1.66),
 * 1 dim (alpha = progress * 2.42), 2 to 5 the colour's red, green, blue and alpha. Each change
 * posts SLIDER_PROGRESS_CHANGED with the new colour; letting go posts SLIDER_RELEASED.
 */
public final class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {

    public final ColorSlider slider;
    public final int index;

    public SliderChangeListener(ColorSlider slider, int index) {
        this.slider = slider;
        this.index = index;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label is updated before the fromUser check, so it also follows progress set from
        // code.
        slider.progressView.setText(String.valueOf(progress));
        if (!fromUser) {
            return;
        }
        FilterManager filterManager = FilterManager.getInstance(seekBar.getContext());
        if (!filterManager.hasCurrentFilter()) {
            return;
        }
        ColorItem filter = (ColorItem) filterManager.currentFilter;
        switch (index) {
            case 0:
                // Progress 60 gives round(99.6) = 100, and progress 100 gives 166.
                filter.intensity = Math.round(progress * 1.66F);
                filter.adjustColors();
                break;
            case 1:
                // Progress 50 gives round(121.0) = 121, and progress 100 gives 242.
                filter.alpha = Math.round(progress * 2.42F);
                filter.adjustColors();
                break;
            // Channel values are stored as the raw progress, with no scaling and no colour
            // recompute.
            case 2:
                filter.color.red = progress;
                break;
            case 3:
                filter.color.green = progress;
                break;
            case 4:
                filter.color.blue = progress;
                break;
            default:
                filter.color.alpha = progress;
                break;
        }
        OverlayController.getInstance().startOverlayAction(filterManager.getCurrentLevel(), seekBar.getContext(), "com.lannero.screenfilterlibrary.util.SLIDER_PROGRESS_CHANGED");
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        OverlayController.getInstance().notifyAction("com.lannero.screenfilterlibrary.util.SLIDER_RELEASED");
    }
}
