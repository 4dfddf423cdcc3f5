/*
 * Builds this tracker's log tag once at class load through Logger.tagWithPrefix, checking that the
 * result is not null.
 */
package app.constraints;

import app.logging.Logger;
import app.runtime.KotlinIntrinsics;

public abstract class BatteryChargingTag {
    public static final String TAG;

    static {
        String tag = Logger.tagWithPrefix("BatteryChrgTracker");
        KotlinIntrinsics.checkNotNullExpressionValue(tag, "tagWithPrefix(\"BatteryChrgTracker\")");
        TAG = tag;
    }
}
