/*
 * Holds a work config, a scheduler and a logger given at construction, plus an empty pending map
 * and a shared log tag; the class only stores these and has no methods of its own.
 */
package app.scheduling;

import app.executor.PaletteHelper;

import app.work.Logger;
import app.work.TaskConfig;

import java.util.HashMap;

public final class DelayedWorkContext {

    public final WorkConfig config;
    public final PaletteHelper scheduler;
    public final TaskConfig logger;
    public final HashMap pending;

    public DelayedWorkContext(WorkConfig workConfig, PaletteHelper paletteHelper, TaskConfig taskConfig) {
        this.config = workConfig;
        this.scheduler = paletteHelper;
        this.logger = taskConfig;
        this.pending = new HashMap();
    }

    public static final String TAG = Logger.tag("DelayedWorkTracker");

}
