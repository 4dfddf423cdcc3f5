/*
 * Maps an animation fraction through a table of evenly spaced samples, pinning inputs at or
 * outside 0 and 1 to those ends and otherwise passing a segment's two entries and a weight to
 * PrefUtils.lerp.
 */
package app.interpolation;

import app.util.PrefUtils;

import android.view.animation.Interpolator;

public abstract class LookupInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public LookupInterpolator(float[] values) {
        this.values = values;
        // Needs at least two entries.
        this.step = 1.0f / (this.values.length - 1);
    }

    @Override public final float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        // Interpolate linearly between the two table entries around the input
        int position = Math.min((int) (input * (values.length - 1)), values.length - 2);
        float quantized = position * step;
        float diff = input - quantized;
        // With five entries and input 0.6: position 2, quantized 0.5, diff 0.1, weight 0.4.
        float weight = diff / step;
        return PrefUtils.lerp(values[position + 1], values[position], weight, values[position]);
    }

}
