/*
 * Tracks per-work-id timer entries in two maps that share one lock; stopTimer removes an id's
 * timer and, only when one was present, logs under TAG and drops its timeout runnable as well.
 */
package app.work.coroutine;

import a3.c_2;

import e2.x_2;

import java.util.HashMap;

import app.loader.j;

import app.work.coroutine.t_2;

public final class WorkTimer {
    public static final String TAG;
    public final HashMap timers;
    public final HashMap timeoutRunnables;
    /**
     * Both maps are plain HashMaps, so every read or write of either must hold this lock to keep
     * them in step.
     */
    public final Object lock;
    public final c_2 workTaskExecutor;

    static {
        TAG = x_2.g("WorkTimer");
    }

    public WorkTimer(c_2 taskExecutor) {
        timers = new HashMap();
        timeoutRunnables = new HashMap();
        lock = new Object();
        workTaskExecutor = taskExecutor;
    }


    public final void stopTimer(j workId) {
        synchronized (this.lock) {
            t_2 removed = (t_2) this.timers.remove(workId);
            if (removed != null) {
                x_2 logger = x_2.e();
                String str = TAG;
                logger.a(str, "Stopping timer for " + workId);
                // Reached only when a timer was found, so stopping an unknown id neither logs nor
                // touches timeoutRunnables.
                this.timeoutRunnables.remove(workId);
            }
        }
    }
}
