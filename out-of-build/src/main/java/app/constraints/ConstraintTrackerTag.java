/*
 * Creates the base tracker log tag once at class load and fails when Logger.tagWithPrefix gives
 * null.
 */
package app.constraints;

import app.logging.Logger;
import app.runtime.KotlinIntrinsics;

public abstract class ConstraintTrackerTag {
    public static final String TAG;

    static {
        String tag = Logger.tagWithPrefix("ConstraintTracker");
        KotlinIntrinsics.checkNotNullExpressionValue(tag, "tagWithPrefix(\"ConstraintTracker\")");
        TAG = tag;
    }
}
