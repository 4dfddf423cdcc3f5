package app.color;

import android.graphics.Color;

import app.filter.ScreenFilterHelper;

import graphics.ColorMixer;

/**
 * Items are ordered by id only.
 */
public final class ColorItem implements Comparable {
    public final ColorModel color;
    public int alpha;
    public int intensity;
    public String name;
    public int tile;
    public boolean factory;
    public int mode;
    public boolean proOnly;
    public long staticId;
    public long id;
    public boolean selected = false;
    public boolean pressed = false;

    /**
     * staticId equals id, mode and colour are 0, and the colours are adjusted straight away.
     */
    public ColorItem(long id, boolean proOnly, boolean factory, String name, int tile, int intensity, int alpha) {
        this(id, id, proOnly, factory, name, 0, tile, intensity, alpha, 0);
        adjustColors();
    }

    /**
     * Fixed defaults: mode 2, intensity 42, alpha 24, tile 0.
     */
    public ColorItem(long id, String name, ColorModel color) {
        this.id = id;
        this.staticId = id;
        this.proOnly = true;
        this.factory = true;
        this.name = name;
        this.mode = 2;
        this.intensity = 42;
        this.alpha = 24;
        this.color = color;
    }

    public ColorItem(long id, long staticId, boolean proOnly, boolean factory, String name, int mode, int tile, int intensity, int alpha, int colour) {
        this.id = id;
        this.staticId = staticId;
        this.proOnly = proOnly;
        this.factory = factory;
        this.name = name;
        this.mode = mode;
        this.tile = tile;
        this.intensity = intensity;
        this.alpha = alpha;
        this.color = new ColorModel(colour);
    }

    /** Lowers intensity and alpha step by step until the blended intensity is at most 230. */
    public final void adjustColors() {
        int currentIntensity = this.intensity;
        int currentAlpha = this.alpha;
        // Each pass rebuilds the filter colour and composites black at currentAlpha over it; only
        // color changes, never the intensity or alpha fields.
        while (true) {
            this.color.alpha = currentIntensity;
            int color = ScreenFilterHelper.getFilterColor(this.tile, this.mode);
            this.color.red = Color.red(color);
            this.color.green = Color.green(color);
            this.color.blue = Color.blue(color);

            color = Color.argb(currentAlpha, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK));
            color = ColorMixer.composite(color, this.color.toArgb());
            this.color.setFromColor(color);
            // Too bright: first lower intensity by one and retry, and only if still above 230
            // lower alpha too.
            if (this.color.alpha > 230 || currentAlpha < 0) {
                if (currentIntensity > 0) {
                    currentIntensity--;
                }

                this.color.alpha = currentIntensity;
                color = ScreenFilterHelper.getFilterColor(this.tile, this.mode);
                this.color.red = Color.red(color);
                this.color.green = Color.green(color);
                this.color.blue = Color.blue(color);

                color = Color.argb(currentAlpha, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK));
                color = ColorMixer.composite(color, this.color.toArgb());
                this.color.setFromColor(color);
                if (this.color.alpha > 230 || currentIntensity < 0) {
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

    public final boolean isProOnly() {
        if (this.proOnly) {
            return true;
        }
        return false;
    }

    @Override
    public final int compareTo(Object object) {
        ColorItem item = (ColorItem) object;
        // Items with equal id compare as 0 even when other fields differ.
        return Long.compare(this.id, item.id);
    }

    @Override
    public final String toString() {
        // Returns the name as is, which may be null.
        return this.name;
    }
}
