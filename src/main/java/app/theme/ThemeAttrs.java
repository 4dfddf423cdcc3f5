/*
 * Holds one shared array of nine fixed integer resource ids.
 */
package app.theme;

public abstract class ThemeAttrs {
    public static final int[] themeAttrIds = {2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968796, 2130968797,
            2130968798, 2130968799};

}
