package app.color;

import android.graphics.Color;

import app.filter.ScreenFilterHelper;

import graphics.ColorMixer;

/**
 * Items are ordered by startTime only.
 */
public final class ColorItem implements Comparable {
    public final ColorModel color;
    public int alpha;
    public int brightness;
    public String label;
    public int saturation;
    public boolean visible;
    public int hue;
    public boolean enabled;
    public long endTime;
    public long startTime;
    public boolean selected = false;
    public boolean pressed = false;

    /**
     * endTime equals startTime, hue and colour are 0, and the colours are adjusted straight away.
     */
    public ColorItem(long startTime, boolean enabled, boolean visible, String label, int saturation, int brightness, int alpha) {
        this(startTime, startTime, enabled, visible, label, 0, saturation, brightness, alpha, 0);
        adjustColors();
    }

    /**
     * Fixed defaults: hue 2, brightness 42, alpha 24, saturation 0.
     */
    public ColorItem(long startTime, String label, ColorModel color) {
        this.startTime = startTime;
        this.endTime = startTime;
        this.enabled = true;
        this.visible = true;
        this.label = label;
        this.hue = 2;
        this.brightness = 42;
        this.alpha = 24;
        this.color = color;
    }

    public ColorItem(long startTime, long endTime, boolean enabled, boolean visible, String label, int hue, int saturation, int brightness, int alpha, int colour) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.enabled = enabled;
        this.visible = visible;
        this.label = label;
        this.hue = hue;
        this.saturation = saturation;
        this.brightness = brightness;
        this.alpha = alpha;
        this.color = new ColorModel(colour);
    }

    /** Lowers brightness and alpha step by step until the blended brightness is at most 230. */
    public final void adjustColors() {
        int currentBrightness = this.brightness;
        int currentAlpha = this.alpha;
        // Each pass rebuilds the filter colour and composites black at currentAlpha over it; only
        // color changes, never the brightness or alpha fields.
        while (true) {
            this.color.alpha = currentBrightness;
            int color = ScreenFilterHelper.getFilterColor(this.saturation, this.hue);
            this.color.red = Color.red(color);
            this.color.green = Color.green(color);
            this.color.blue = Color.blue(color);

            color = Color.argb(currentAlpha, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK));
            color = ColorMixer.composite(color, this.color.toArgb());
            this.color.setFromColor(color);
            // Too bright: first lower brightness by one and retry, and only if still above 230
            // lower alpha too.
            if (this.color.alpha > 230 || currentAlpha < 0) {
                if (currentBrightness > 0) {
                    currentBrightness--;
                }

                this.color.alpha = currentBrightness;
                color = ScreenFilterHelper.getFilterColor(this.saturation, this.hue);
                this.color.red = Color.red(color);
                this.color.green = Color.green(color);
                this.color.blue = Color.blue(color);

                color = Color.argb(currentAlpha, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK));
                color = ColorMixer.composite(color, this.color.toArgb());
                this.color.setFromColor(color);
                if (this.color.alpha > 230 || currentBrightness < 0) {
                    if (currentAlpha > 0) {
                        currentAlpha --;
                    }
                } else {
                    break;
                }
            } else {
                break;
            }
        }
    }

    public final boolean isEnabled() {
        if (this.enabled) {
            return true;
        }
        return false;
    }

    @Override
    public final int compareTo(Object object) {
        ColorItem item = (ColorItem) object;
        // Items with equal startTime compare as 0 even when other fields differ.
        return Long.compare(this.startTime, item.startTime);
    }

    @Override
    public final String toString() {
        // Returns the label as is, which may be null.
        return this.label;
    }
}
