/*
 * Runs one delayed runnable per work token on the scheduler's Handler, 90 minutes after schedule,
 * and lets cancel pull it back. The token-to-runnable map is guarded by lock, while Handler
 * posting and removal happen outside it; cancel finds the runnable to remove only through this
 * map.
 */
package app.scheduling;

import android.os.Handler;

import app.executor.PaletteHelper;

import app.loader.LoaderConfig;

import app.runnable.ExecutionRunnable;

import app.model.WorkToken;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import app.intrinsics.KotlinIntrinsics;

public final class DelayedWorkTracker {
    public final PaletteHelper runnableScheduler;
    public final LoaderConfig config;
    /**
     * 90 minutes, that is 5,400,000 ms, the same for every token.
     */
    public final long delayMillis;
    public final Object lock;
    /**
     * Keyed by token, so lookups follow WorkToken equality; holds the latest runnable per token.
     */
    public final LinkedHashMap runnables;

    public DelayedWorkTracker(PaletteHelper paletteHelper, LoaderConfig loaderConfig) {
        KotlinIntrinsics.checkNotNullParameter(paletteHelper, "runnableScheduler");
        long delay = TimeUnit.MINUTES.toMillis(90L);
        this.runnableScheduler = paletteHelper;
        this.config = loaderConfig;
        this.delayMillis = delay;
        this.lock = new Object();
        this.runnables = new LinkedHashMap();
    }

    public final void cancel(WorkToken workToken) {
        KotlinIntrinsics.checkNotNullParameter(workToken, "token");
        Runnable removed = null;
        Object localLock = this.lock;
        synchronized(localLock) {
             removed = (Runnable)this.runnables.remove(workToken);
        }
        PaletteHelper paletteHelper;
        // A token never scheduled, or already cancelled, finds nothing and the call does nothing.
        if (removed != null) {
            paletteHelper = this.runnableScheduler;
            Handler handler = (Handler)paletteHelper.handler;
            handler.removeCallbacks(removed);
        }

    }

    // Posts a runnable for the token on the scheduler's handler after the fixed delay
    public final void schedule(WorkToken workToken) {
        KotlinIntrinsics.checkNotNullParameter(workToken, "token");
        Runnable runnable = new ExecutionRunnable(this, 2, workToken);
        synchronized(this.lock) {
             // Scheduling an equal token again replaces its entry, so a later cancel removes only
             // the newest runnable from the Handler.
             this.runnables.put(workToken, runnable);
        }

        PaletteHelper paletteHelper = this.runnableScheduler;
        Handler handler = (Handler)paletteHelper.handler;
        long delay = this.delayMillis;
        handler.postDelayed(runnable, delay);
    }

}
