/*
 * Turns a system broadcast into a tracked constraint. Subclasses supply the IntentFilter and
 * handle each Intent in onReceive. startTracking registers one receiver on the application
 * context, and stopTracking unregisters that same instance. Calls must be paired, because Android
 * rejects unregistering a receiver that is not registered.
 */
package app.constraints;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.loader.TaskExecutorHolder;
import app.logging.Logger;

import i.y_2;

public abstract class BroadcastReceiverConstraintTracker extends ConstraintTracker {

    /**
     * Created once per tracker, so the object passed to unregisterReceiver is the same one that
     * was registered.
     */
    public final y_2 receiver = new y_2(1, this);

    public BroadcastReceiverConstraintTracker(Context context, TaskExecutorHolder taskExecutor) {
        super(context, taskExecutor);
    }

    public abstract void onReceive(Intent intent);

    public abstract IntentFilter getIntentFilter();

    @Override
    public final void startTracking() {
        Logger.get().debug(BroadcastReceiverConstraintTag.TAG, this.getClass().getSimpleName() + ": registering receiver");
        Context context = appContext;
        y_2 broadcastReceiver = this.receiver;
        // The filter is requested again on every start, so a subclass may return a fresh one each
        // time.
        IntentFilter intentFilter = this.getIntentFilter();
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public final void stopTracking() {
        Logger.get().debug(BroadcastReceiverConstraintTag.TAG, this.getClass().getSimpleName() + ": unregistering receiver");
        appContext.unregisterReceiver(this.receiver);
    }
}
