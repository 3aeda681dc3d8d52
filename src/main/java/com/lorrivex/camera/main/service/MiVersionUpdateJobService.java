/*
 * Checks a remote endpoint for a newer app version and, once one is due, posts a high-priority
 * notification that leads to the app's store page. scheduleJob books a JobScheduler job with id
 * 257 that runs this service about every three hours. onStartJob and the non-store starts of
 * onStartCommand both call checkForUpdate. checkForUpdate sends an asynchronous GET, then
 * reschedules at once and ends the job; the response callback compares version codes and waits out
 * update_time seconds from the stored first_start_time. Tapping the notification restarts this
 * service with action update_version, which opens the store.
 */
package com.lorrivex.camera.main.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.base.common.util.StringCodec;
import com.blankj.utilcode.util.AppUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lorrivex.camera.R;
import com.lorrivex.camera.main.util.NetworkUtil;

import java.util.List;

import org.json.JSONObject;

public class MiVersionUpdateJobService extends JobService {
    /**
     * Obtained in onCreate and used by every notification path; on Android O and later those
     * notifications go to the channel created there.
     */
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // An inSampleSize above 1 makes the decoder return a smaller bitmap. This reduced icon is
        // read only by the pre-Lollipop notification branches, which set it as the large icon.
        decodeOptions.inSampleSize = 3;
        icon = BitmapFactory.decodeResource(this.getResources(),R.drawable.tool_icon_desk, decodeOptions);
        // The channel id must match the one passed to NotificationCompat.Builder in the Android O
        // branches of checkForUpdate. Creating a channel that already exists does not duplicate
        // it, so this can run on every onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Version update";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("com_cool_mi_camera_version", name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reduced desk icon decoded in onCreate; only the pre-Lollipop branches of checkForUpdate use
     * it.
     */
    private Bitmap icon;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Two kinds of start arrive here: the notification's PendingIntent with action
        // update_version, and any other start with a non-null action, which runs a check. A null
        // intent or null action gets only the default handling.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                // Tries the store app first with a market: URI. If no activity handles it, the
                // package restriction is cleared and the web details page is opened; if that also
                // finds no activity, nothing happens.
                if (action.equals("update_version")) {
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                    storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    storeIntent.setData(Uri.parse("market://details?id=" + String.valueOf("com.ultra.miui12.camera.for.xiaomi")));
                    storeIntent.setPackage("com.android.vending");
                    if (!startActivitySafely(this, storeIntent)) {
                        storeIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + String.valueOf("com.ultra.miui12.camera.for.xiaomi")));
                        storeIntent.setPackage(null);
                        startActivitySafely(this, storeIntent);
                    }
                }else {
                    // This branch writes first_start_time only once, while first_start_service is
                    // still at its default true. The time is stored before the flag is cleared.
                    // checkForUpdate measures the update_time wait from this value and resets it
                    // after each notification.
                    if (PreferenceManager.getDefaultSharedPreferences(this)
                            .getBoolean("first_start_service", true)){
                        PreferenceManager.getDefaultSharedPreferences(this)
                                .edit().putLong("first_start_time", System.currentTimeMillis()).apply();
                        PreferenceManager.getDefaultSharedPreferences(this)
                                .edit().putBoolean("first_start_service", false).apply();
                    }
                    checkForUpdate(this);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns false only when no activity matches the intent, so the caller can fall back; any
     * other exception from startActivity propagates.
     */
    private static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Set by onStartJob and read at every exit of checkForUpdate to end the job. It stays null
     * when the check came from onStartCommand, and then jobFinished is skipped.
     */
    private JobParameters jobParams;

    @Override
    public boolean onStartJob(JobParameters params) {
        // Returning true keeps the job active until jobFinished is called. checkForUpdate makes
        // that call itself, after queuing its request or after catching an exception.
        jobParams = params;
        checkForUpdate(this);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // On Android N and later, returning true asks the scheduler to run the job again when it
        // is stopped early. Below N it returns false, and no retry is requested.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Replaces any pending job with id 257 with a fresh one that targets this service.
     * checkForUpdate calls this on its exit paths, so each run books the next one.
     */
    public static void scheduleJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) return;
        List<JobInfo> pendingJobs = jobScheduler.getAllPendingJobs();
        boolean jobAlreadyScheduled = false;
        // A null or empty pending list skips the search; a cancel happens only when id 257 is
        // found.
        if (pendingJobs != null && pendingJobs.size() > 0) {
            for (JobInfo info : pendingJobs) {
                if (info.getId() == 257) {
                    jobAlreadyScheduled = true;
                    break;
                }
            }
            if (jobAlreadyScheduled) {
                jobScheduler.cancel(257);
            }
        }

        JobInfo.Builder baseJobInfo = new JobInfo.Builder(257, new ComponentName(
                context, MiVersionUpdateJobService.class));
        // On N and later the job is one-shot: minimum latency and override deadline are both
        // 10800000 ms (three hours), so it runs about three hours after scheduling. Below N a
        // periodic job with the same interval is used, because a periodic JobInfo cannot also
        // carry a latency or deadline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            baseJobInfo.setMinimumLatency(10800000);
            baseJobInfo.setOverrideDeadline(10800000);
            // When jobFinished asks for a reschedule, retry delays grow linearly from three hours.
            baseJobInfo.setBackoffCriteria(10800000, JobInfo.BACKOFF_POLICY_LINEAR);
            baseJobInfo.setRequiresDeviceIdle(false);
            baseJobInfo.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            baseJobInfo.setPersisted(true);
            baseJobInfo.setRequiresCharging(false);
        } else {
            baseJobInfo.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            baseJobInfo.setPersisted(true);
            baseJobInfo.setRequiresCharging(false);
            baseJobInfo.setPeriodic(10800000);
        }
        JobInfo jobInfo = baseJobInfo.build();
        // Any exception from schedule is swallowed. Since a matching pending job was cancelled
        // above, such a failure leaves no job booked.
        try {
            jobScheduler.schedule(jobInfo);
        } catch (Exception ignored) {
        }
    }

    /**
     * Passed to decodeResource in onCreate; only inSampleSize is set on it.
     */
    private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    /**
     * Seconds, parsed from the server's update_time. A notification is posted only once more than
     * this many seconds have passed since first_start_time.
     */
    private long updateTime;

    /**
     * Chooses one of two request addresses by NetworkUtil.useAltUrl, each produced by
     * StringCodec.decode at call time, and sends the GET only when NetworkUtil reports a
     * connection. The request is asynchronous, so control reaches the reschedule and jobFinished
     * at the end before any response arrives. onSuccess runs later, possibly after the job has
     * ended.
     */
    private void checkForUpdate(final Context context) {
        try {
            if (NetworkUtil.useAltUrl) {
                if (NetworkUtil.isConnected(context)) {
                    OkGo.<String>get(StringCodec.decode("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUi/uFJ4jUayWuGruU4q7H7LwBnqZt2nx+kMDYsL+CznkpKQykOA+vBvahJAGSBj9f"))
                            // 请求方式和请求url
                            .execute(new StringCallback() {
                                @Override
                                public final void onSuccess(Response<String> response) {
                                    String responseStr = response.body();
                                    // A null body ends the callback with nothing done. A body that
                                    // is not JSON, lacks a key, or has a non-numeric update_time
                                    // or versionCode throws, and the outer catch reschedules and
                                    // ends the job.
                                    if (responseStr != null) {
                                        try {
                                            JSONObject reply = new JSONObject(responseStr);
                                            // need_update is compared as the string "true".
                                            // getString coerces other JSON values to strings, so a
                                            // JSON boolean true also passes; a missing key throws.
                                            if (reply.getString("need_update").equals("true")) {
                                                String updateTimeText = reply.getString("update_time");
                                                updateTime = Long.valueOf(updateTimeText);
                                                String versionCode = reply.getString("versionCode");
                                                int localVersionCode = AppUtils.getAppVersionCode();
                                                // Only a strictly larger server versionCode
                                                // continues; an equal or smaller one stops here.
                                                if (Integer.valueOf(versionCode) > localVersionCode) {
                                                    long firstStartTime = PreferenceManager.getDefaultSharedPreferences(MiVersionUpdateJobService.this)
                                                            .getLong("first_start_time", 0L);
                                                    long currTime = System.currentTimeMillis();
                                                    // Elapsed milliseconds are divided by 1000 to
                                                    // compare in seconds. Example: with update_time
                                                    // 86400 and first_start_time 86401 seconds ago,
                                                    // 86401 > 86400, so the notification posts; at
                                                    // exactly 86400 it does not. A missing
                                                    // first_start_time reads as 0, so the elapsed value
                                                    // is the whole epoch time and the check passes.
                                                    if ((currTime - firstStartTime) / 1000L > updateTime) {
                                                        try {
                                                            // Android O and later posts through the channel made
                                                            // in onCreate. The other branch builds without a
                                                            // channel and sets PRIORITY_MAX on the notification
                                                            // instead.
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                                Intent i = new Intent(MiVersionUpdateJobService.this, MiVersionUpdateJobService.class);
                                                                i.setAction("update_version");
                                                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                // Request code 0 with FLAG_UPDATE_CURRENT reuses one
                                                                // PendingIntent for every notification. Its target
                                                                // is this service with action update_version, which
                                                                // onStartCommand turns into a store launch.
                                                                PendingIntent pendingIntent = PendingIntent.getService(MiVersionUpdateJobService.this,
                                                                        0, i,
                                                                        PendingIntent.FLAG_UPDATE_CURRENT);
                                                                NotificationCompat.Builder builder = new NotificationCompat.Builder(MiVersionUpdateJobService.this,
                                                                        "com_cool_mi_camera_version");
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                                    builder.setSmallIcon(R.drawable.ic_stat_picture_muti);
                                                                    // The full-screen intent, with highPriority true,
                                                                    // uses the same PendingIntent, so it also leads to
                                                                    // the store.
                                                                    builder.setFullScreenIntent(pendingIntent, true);
                                                                    builder.setCategory(Notification.CATEGORY_MESSAGE);
                                                                    builder.setLargeIcon(BitmapFactory.decodeResource(MiVersionUpdateJobService.this.getResources(), R.drawable.tool_icon_desk));
                                                                } else {
                                                                    builder.setSmallIcon(R.drawable.ic_stat_picture_muti);
                                                                    builder.setLargeIcon(icon);
                                                                }
                                                                builder.setWhen(System.currentTimeMillis());
                                                                builder.setAutoCancel(true);
                                                                builder.setContentTitle("Cool Mi Camera");
                                                                builder.setContentText("A new version was found, please upgrade>>");
                                                                builder.setContentIntent(pendingIntent);
                                                                // DEFAULT_ALL adds the default sound, vibration and
                                                                // lights.
                                                                builder.setDefaults(Notification.DEFAULT_ALL);
                                                                Notification n = builder.build();
                                                                // The id is fixed at 2, so a new notification
                                                                // replaces the previous one instead of stacking.
                                                                notificationManager.notify(2, n);
                                                            } else {
                                                                Intent i = new Intent(MiVersionUpdateJobService.this, MiVersionUpdateJobService.class);
                                                                i.setAction("update_version");
                                                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                PendingIntent pendingIntent = PendingIntent.getService(MiVersionUpdateJobService.this,
                                                                        0, i,
                                                                        PendingIntent.FLAG_UPDATE_CURRENT);
                                                                NotificationCompat.Builder builder = new NotificationCompat.Builder(MiVersionUpdateJobService.this);
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                                    builder.setSmallIcon(R.drawable.ic_stat_picture_muti);
                                                                    builder.setFullScreenIntent(pendingIntent, true);
                                                                    builder.setCategory(Notification.CATEGORY_MESSAGE);
                                                                    builder.setLargeIcon(BitmapFactory.decodeResource(MiVersionUpdateJobService.this.getResources(), R.drawable.tool_icon_desk));
                                                                } else {
                                                                    builder.setSmallIcon(R.drawable.ic_stat_picture_muti);
                                                                    builder.setLargeIcon(icon);
                                                                }
                                                                builder.setWhen(System.currentTimeMillis());
                                                                builder.setAutoCancel(true);
                                                                builder.setContentTitle("Cool Mi Camera");
                                                                builder.setContentText("A new version was found, please upgrade>>");
                                                                builder.setContentIntent(pendingIntent);
                                                                builder.setDefaults(Notification.DEFAULT_ALL);
                                                                // Without a channel, PRIORITY_MAX supplies the high
                                                                // importance that the O branch gets from
                                                                // IMPORTANCE_HIGH.
                                                                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                                                                Notification n = builder.build();
                                                                notificationManager.notify(2, n);
                                                            }
                                                            // Resetting first_start_time to now makes the next
                                                            // notification wait another full update_time
                                                            // seconds. Example: update_time 86400 allows at most
                                                            // one notification a day while a newer version is
                                                            // offered.
                                                            PreferenceManager.getDefaultSharedPreferences(MiVersionUpdateJobService.this)
                                                                    .edit().putLong("first_start_time", System.currentTimeMillis()).apply();
                                                        } catch (Exception e) {
                                                            // A failure while building or posting also
                                                            // reschedules and ends the job. On N and later
                                                            // jobFinished asks for a retry; below N it does not.
                                                            MiVersionUpdateJobService.scheduleJob(MiVersionUpdateJobService.this);
                                                            if (jobParams != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                                jobFinished(jobParams, true);
                                                            } else if (jobParams != null) jobFinished(jobParams, false);
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            // JSON and number-format errors from the parsing above
                                            // end up here.
                                            MiVersionUpdateJobService.scheduleJob(MiVersionUpdateJobService.this);
                                            if (jobParams != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                jobFinished(jobParams, true);
                                            } else if (jobParams != null) jobFinished(jobParams, false);
                                        }
                                    }
                                }
                            });
                }
            } else {
                if (NetworkUtil.isConnected(context)) {
                    // Same response handling as the branch above, sent to the second decoded
                    // address.
                    OkGo.<String>get(StringCodec.decode("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNQbLxVdm8oQOMdxfPgXD5+khFORpIWrKPZpYLtP/OvZTWAhT4OL2fOOJDaBJf1NOM"))
                            // 请求方式和请求url
                            .execute(new StringCallback() {
                                @Override
                                public final void onSuccess(Response<String> response) {
                                    String responseStr = response.body();
                                    if (responseStr != null) {
                                        try {
                                            JSONObject reply = new JSONObject(responseStr);
                                            if (reply.getString("need_update").equals("true")) {
                                                String updateTimeText = reply.getString("update_time");
                                                updateTime = Long.valueOf(updateTimeText);
                                                String versionCode = reply.getString("versionCode");
                                                int localVersionCode = AppUtils.getAppVersionCode();
                                                if (Integer.valueOf(versionCode) > localVersionCode) {
                                                    long firstStartTime = PreferenceManager.getDefaultSharedPreferences(MiVersionUpdateJobService.this)
                                                            .getLong("first_start_time", 0L);
                                                    long currTime = System.currentTimeMillis();
                                                    // Same seconds comparison against first_start_time
                                                    // as in the first branch.
                                                    if ((currTime - firstStartTime) / 1000L > updateTime) {
                                                        try {
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                                Intent i = new Intent(MiVersionUpdateJobService.this, MiVersionUpdateJobService.class);
                                                                i.setAction("update_version");
                                                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                PendingIntent pendingIntent = PendingIntent.getService(MiVersionUpdateJobService.this,
                                                                        0, i,
                                                                        PendingIntent.FLAG_UPDATE_CURRENT);
                                                                NotificationCompat.Builder builder = new NotificationCompat.Builder(MiVersionUpdateJobService.this,
                                                                        "com_cool_mi_camera_version");
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                                    builder.setSmallIcon(R.drawable.ic_stat_picture_muti);
                                                                    builder.setFullScreenIntent(pendingIntent, true);
                                                                    builder.setCategory(Notification.CATEGORY_MESSAGE);
                                                                    builder.setLargeIcon(BitmapFactory.decodeResource(MiVersionUpdateJobService.this.getResources(), R.drawable.tool_icon_desk));
                                                                } else {
                                                                    builder.setSmallIcon(R.drawable.ic_stat_picture_muti);
                                                                    builder.setLargeIcon(icon);
                                                                }
                                                                builder.setWhen(System.currentTimeMillis());
                                                                builder.setAutoCancel(true);
                                                                builder.setContentTitle("Cool Mi Camera");
                                                                builder.setContentText("A new version was found, please upgrade>>");
                                                                builder.setContentIntent(pendingIntent);
                                                                builder.setDefaults(Notification.DEFAULT_ALL);
                                                                Notification n = builder.build();
                                                                notificationManager.notify(2, n);
                                                            } else {
                                                                Intent i = new Intent(MiVersionUpdateJobService.this, MiVersionUpdateJobService.class);
                                                                i.setAction("update_version");
                                                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                PendingIntent pendingIntent = PendingIntent.getService(MiVersionUpdateJobService.this,
                                                                        0, i,
                                                                        PendingIntent.FLAG_UPDATE_CURRENT);
                                                                NotificationCompat.Builder builder = new NotificationCompat.Builder(MiVersionUpdateJobService.this);
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                                    builder.setSmallIcon(R.drawable.ic_stat_picture_muti);
                                                                    builder.setFullScreenIntent(pendingIntent, true);
                                                                    builder.setCategory(Notification.CATEGORY_MESSAGE);
                                                                    builder.setLargeIcon(BitmapFactory.decodeResource(MiVersionUpdateJobService.this.getResources(), R.drawable.tool_icon_desk));
                                                                } else {
                                                                    builder.setSmallIcon(R.drawable.ic_stat_picture_muti);
                                                                    builder.setLargeIcon(icon);
                                                                }
                                                                builder.setWhen(System.currentTimeMillis());
                                                                builder.setAutoCancel(true);
                                                                builder.setContentTitle("Cool Mi Camera");
                                                                builder.setContentText("A new version was found, please upgrade>>");
                                                                builder.setContentIntent(pendingIntent);
                                                                builder.setDefaults(Notification.DEFAULT_ALL);
                                                                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                                                                Notification n = builder.build();
                                                                notificationManager.notify(2, n);
                                                            }
                                                            // As in the first branch, this restarts the
                                                            // update_time wait from the moment of notifying.
                                                            PreferenceManager.getDefaultSharedPreferences(MiVersionUpdateJobService.this)
                                                                    .edit().putLong("first_start_time", System.currentTimeMillis()).apply();
                                                        } catch (Exception e) {
                                                            MiVersionUpdateJobService.scheduleJob(MiVersionUpdateJobService.this);
                                                            if (jobParams != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                                jobFinished(jobParams, true);
                                                            } else if (jobParams != null) jobFinished(jobParams, false);
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            MiVersionUpdateJobService.scheduleJob(MiVersionUpdateJobService.this);
                                            if (jobParams != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                jobFinished(jobParams, true);
                                            } else if (jobParams != null) jobFinished(jobParams, false);
                                        }
                                    }
                                }
                            });
                }
            }
            // Reached right after the request is queued, or when offline. In either case the next
            // run is scheduled and the job, if onStartJob began this run, ends.
            MiVersionUpdateJobService.scheduleJob(MiVersionUpdateJobService.this);
            // jobFinished runs only when onStartJob set jobParams. The reschedule flag is true on
            // N and later, where scheduleJob books a one-shot job, and false below, where the
            // periodic job already repeats.
            if (jobParams != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                jobFinished(jobParams, true);
            } else if (jobParams != null) jobFinished(jobParams, false);
        } catch (Exception e) {
            // An exception before the request is queued, for example from the connectivity check
            // or address decoding, also reschedules and ends the job.
            MiVersionUpdateJobService.scheduleJob(MiVersionUpdateJobService.this);
            if (jobParams != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                jobFinished(jobParams, true);
            } else if (jobParams != null) jobFinished(jobParams, false);
        }

    }

}
