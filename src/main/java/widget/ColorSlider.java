/*
 * Forwards title, maximum, listener and progress calls to the three child views. seekBar,
 * titleView and progressView must be assigned before any of these methods run, or they fail on a
 * null field.
 */
package widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * One slider of the filter editor: a title, a seek bar and its value. EditFilterFragment inflates
 * R.layout.view_slider into it and sets the three views; index is its place among the six.
 */
public class ColorSlider extends LinearLayout {

    public int index;
    public SeekBar seekBar;
    public TextView titleView;
    public TextView progressView;

    public ColorSlider(Context context) {
        super(context);
    }

    public void setText(int resId) {
        titleView.setText(resId);
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * Sets the seek bar and the shown value.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
        // Both views are set here, so the label always shows the same number as the seek bar when
        // progress is set through this method.
        progressView.setText(String.valueOf(progress));
    }

    public void setValue(int value) {
        // setValue behaves exactly like setProgress.
        setProgress(value);
    }
}
