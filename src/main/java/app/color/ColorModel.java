package app.color;

import android.graphics.Color;

/**
 * One ARGB colour. The alpha channel is also read as the colour's brightness.
 */
public final class ColorModel {
    private int argb;

    public ColorModel(int argb) {
        this.argb = argb;
    }

    public ColorModel(int alpha, int red, int green, int blue) {
        this.argb = Color.argb(alpha, red, green, blue);
    }

    public int toArgb() {
        return argb;
    }

    public void setColor(int argb) {
        this.argb = argb;
    }

    public int alpha() {
        return Color.alpha(argb);
    }

    public int red() {
        return Color.red(argb);
    }

    public int green() {
        return Color.green(argb);
    }

    public int blue() {
        return Color.blue(argb);
    }

    public int brightness() {
        return Color.alpha(argb);
    }
}
