/*
 * Non-instantiable helper that alpha-composites one ARGB colour over another through
 * ColorUtils.compositeColors.
 */
package graphics;

import androidx.core.graphics.ColorUtils;

public final class ColorMixer {

    private ColorMixer() {
    }

    // Draws foreground over background and returns the blended colour.
    public static int composite(int foreground, int background) {
        return ColorUtils.compositeColors(foreground, background);
    }
}
