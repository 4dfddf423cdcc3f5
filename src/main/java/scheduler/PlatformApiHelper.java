/*
 * Two static wrappers: one returns the system-overlays insets type, the other a JobScheduler
 * scoped to the WorkManager namespace.
 */
package scheduler;

import android.view.WindowInsets;

public abstract class PlatformApiHelper {

    public static int systemOverlaysType() {
        return WindowInsets.Type.systemOverlays();
    }

    public static android.app.job.JobScheduler forWorkNamespace(android.app.job.JobScheduler jobScheduler) {
        return jobScheduler.forNamespace("androidx.work.systemjobscheduler");
    }

}
