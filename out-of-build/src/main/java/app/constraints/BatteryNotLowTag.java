/*
 * Creates the shared log tag for this tracker at class load and rejects a null result from
 * Logger.tagWithPrefix.
 */
package app.constraints;

import app.logging.Logger;
import app.runtime.KotlinIntrinsics;

public abstract class BatteryNotLowTag {
    public static final String TAG;

    static {
        String tag = Logger.tagWithPrefix("BatteryNotLowTracker");
        KotlinIntrinsics.checkNotNullExpressionValue(tag, "tagWithPrefix(\"BatteryNotLowTracker\")");
        TAG = tag;
    }
}
