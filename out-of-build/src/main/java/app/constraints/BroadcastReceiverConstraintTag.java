/*
 * Computes the broadcast tracker's log tag once when the class loads and checks it for null before
 * storing it.
 */
package app.constraints;

import app.logging.Logger;
import app.runtime.KotlinIntrinsics;

public abstract class BroadcastReceiverConstraintTag {
    public static final String TAG;

    static {
        String tag = Logger.tagWithPrefix("BrdcstRcvrCnstrntTrckr");
        KotlinIntrinsics.checkNotNullExpressionValue(tag, "tagWithPrefix(\"BrdcstRcvrCnstrntTrckr\")");
        TAG = tag;
    }
}
