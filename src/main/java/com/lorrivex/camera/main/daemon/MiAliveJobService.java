/*
 * A JobService that schedules itself again every time it starts. scheduleJob starts the chain and
 * onStartJob keeps it going, so the jobs repeat at least 15 minutes apart.
 */
package com.lorrivex.camera.main.daemon;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

/**
 * Keeps the app's process coming back: a job that schedules itself again each time it runs.
 */
public class MiAliveJobService extends JobService {
    static final int JOB_ID = 258;
    /**
     * 15 * 60 * 1000 = 900000 ms, or 15 minutes.
     */
    static final long INTERVAL_MS = 15 * 60 * 1000L;

    public static void scheduleJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            return;
        }
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(context, MiAliveJobService.class));
        // This sets a minimum delay only, with no deadline, so the system may run the job later
        // than this.
        builder.setMinimumLatency(INTERVAL_MS);
        // The job survives reboots; the platform requires the RECEIVE_BOOT_COMPLETED permission
        // for persisted jobs.
        builder.setPersisted(true);
        // Scheduling with the same JOB_ID replaces any pending job, so repeated calls still leave
        // a single chain.
        jobScheduler.schedule(builder.build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        scheduleJob(this);
        // false means the work is already done, so jobFinished never needs to be called.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
