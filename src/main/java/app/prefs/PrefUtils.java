/*
 * Static preference helpers; the private constructor keeps the class from being instantiated.
 */
package app.prefs;

import android.content.SharedPreferences;

public final class PrefUtils {

    private PrefUtils() {
    }

    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        preferences.edit().putBoolean(key, value).apply();
    }

    // Appends id and suffix to the builder and returns the key, e.g. 3 and ".schedule.days" give "3.schedule.days".
    public static String buildKey(StringBuilder builder, long id, String suffix) {
        // The builder is not cleared, so reusing one puts its earlier text in front of the key.
        builder.append(id);
        builder.append(suffix);
        return builder.toString();
    }
}
