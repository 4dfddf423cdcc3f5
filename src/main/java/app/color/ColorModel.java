/*
 * Mutable ARGB colour split into four int channels, converted to and from a packed int through
 * Color.
 */
package app.color;

import android.graphics.Color;

/**
 * One ARGB colour, kept as its four channels; toArgb packs them into one int.
 */
public final class ColorModel {
    public int alpha;
    public int red;
    public int green;
    public int blue;

    public ColorModel(int argb) {
        setFromColor(argb);
    }

    public ColorModel(int alpha, int red, int green, int blue) {
        this.alpha = alpha;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * Each channel is expected in 0..255; e.g. alpha 255, red 255, green 0, blue 0 packs to
     * 0xFFFF0000.
     */
    public int toArgb() {
        return Color.argb(alpha, red, green, blue);
    }

    public void setFromColor(int argb) {
        alpha = Color.alpha(argb);
        red = Color.red(argb);
        green = Color.green(argb);
        blue = Color.blue(argb);
    }
}
