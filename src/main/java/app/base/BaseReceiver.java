/*
 * Abstract BroadcastReceiver base; its static startService passes the intent straight to
 * Context.startService with no version check.
 */
package app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the app's broadcast receivers, with the plain service start used below API 26.
 */
public abstract class BaseReceiver extends BroadcastReceiver {

    public static void startService(Context context, Intent intent) {
        context.startService(intent);
    }
}
