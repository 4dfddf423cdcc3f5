/*
 * Holds what is needed to describe jobs for WorkManager's SystemJobService: that service's
 * component name, a scheduler configuration object and a metered-network flag, all fixed at
 * construction.
 */
package scheduler;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

import e2.k_2;
import e2.x_2;

public final class SystemJobInfoConverter {

    public static final String TAG = x_2.g("SystemJobInfoConverter");

    public final ComponentName componentName;
    public final k_2 schedulerConfig;
    public final boolean allowMetered;

    public SystemJobInfoConverter(
            final Context context,
            final k_2 schedulerConfig,
            final boolean allowMetered) {
        this.schedulerConfig = schedulerConfig;
        final Context applicationContext = context.getApplicationContext();
        // The component is named from the application context's package and the SystemJobService
        // class.
        final ComponentName componentName =
                new ComponentName(applicationContext, SystemJobService.class);
        this.componentName = componentName;
        this.allowMetered = allowMetered;
    }
}
