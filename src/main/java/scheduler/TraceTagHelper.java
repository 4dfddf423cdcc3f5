/*
 * Sets a trace tag on a JobInfo builder in one static call.
 */
package scheduler;

import android.app.job.JobInfo;

public abstract class TraceTagHelper {

    public static void setTraceTag(JobInfo.Builder jobBuilder, String traceTag) {
        jobBuilder.setTraceTag(traceTag);
    }

}
