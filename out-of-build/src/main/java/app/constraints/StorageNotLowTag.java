/*
 * Builds the storage tracker's log tag once at class load and checks that tagWithPrefix returned
 * non-null.
 */
package app.constraints;

import app.logging.Logger;
import app.runtime.KotlinIntrinsics;

public abstract class StorageNotLowTag {
    public static final String TAG;

    static {
        String tag = Logger.tagWithPrefix("StorageNotLowTracker");
        KotlinIntrinsics.checkNotNullExpressionValue(tag, "tagWithPrefix(\"StorageNotLowTracker\")");
        TAG = tag;
    }
}
