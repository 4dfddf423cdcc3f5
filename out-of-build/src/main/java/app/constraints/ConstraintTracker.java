/*
 * Base for trackers that watch a device condition and push changes to listeners. Subclasses start
 * and stop the watching. setState records each new value under the lock and hands the executor a
 * snapshot of the listeners together with this tracker, so listeners added or removed later do not
 * affect that delivery.
 */
package app.constraints;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.List;

import app.loader.TaskExecutorHolder;
import app.runtime.KotlinIntrinsics;
import app.tasks.ExecutionRunnable;
import app.tasks.RunnableExecutor;
import app.util.CollectionUtils;

public abstract class ConstraintTracker {
    public final TaskExecutorHolder taskExecutor;

    public final Context appContext;

    /**
     * Guards both state and listeners; setState holds it while it compares the value and copies
     * the set.
     */
    public final Object lock;
    public final LinkedHashSet listeners;
    public Object state;

    public ConstraintTracker(Context context, TaskExecutorHolder taskExecutor) {
        this.taskExecutor = taskExecutor;
        // The application context is kept instead of the given one, so the tracker never holds a
        // short-lived context.
        Context applicationContext = context.getApplicationContext();
        KotlinIntrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
        this.appContext = applicationContext;
        this.lock = new Object();
        this.listeners = new LinkedHashSet();
    }

    public abstract void startTracking();

    public abstract void stopTracking();

    public abstract Object getInitialState();

    public final void setState(Object state) {
        Object lock = this.lock;
        synchronized(lock) {
            Object currentState = this.state;
            // Only real changes are delivered: with state A, setState(A) does nothing, while
            // setState(B) stores B and notifies. While state is still null, any call, even with
            // null, stores and notifies.
            if (currentState == null || !currentState.equals(state)) {
                this.state = state;
                // Listeners are notified from a snapshot taken under the lock
                List listenersSnapshot = CollectionUtils.toList(this.listeners);
                ((RunnableExecutor)this.taskExecutor.executor).execute(new ExecutionRunnable(listenersSnapshot, 5, this));
                return;
            }
        }
    }
}
