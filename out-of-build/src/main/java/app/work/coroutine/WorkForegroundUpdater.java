/*
 * Holds three final references for later use: the d_2 executor and i_2 passed in, and the p_2 that
 * workDatabase.t() returns, fetched once during construction.
 */
package app.work.coroutine;

import androidx.work.impl.WorkDatabase;

import e2.x_2;

import f2.d_2;

import app.loader.i_2;
import app.loader.p_2;

public final class WorkForegroundUpdater {
    public final d_2 taskExecutor;
    public final i_2 workSpecs;
    public final p_2 workProgress;

    static {
        x_2.g("WMFgUpdater");
    }

    public WorkForegroundUpdater(WorkDatabase workDatabase,
                                 d_2 taskExecutor,
                                 i_2 workSpecs
    ) {
        this.taskExecutor = taskExecutor;
        this.workSpecs = workSpecs;
        // Fetched once here, so every later use of workProgress shares this one object rather than
        // asking the database again.
        this.workProgress = workDatabase.t();
    }
}
