/*
 * Runs as a JobScheduler job with id 256 that rearms itself about every 45 minutes. Each run
 * counts, on an AsyncTask, the images added today to the folder the camera saves to. If the count
 * is positive and the local time falls in the evening window, it posts one notification per window
 * that opens MiAlbumActivity, with the "is_send_notification" preference blocking repeats. Every
 * run ends by calling scheduleJob and then jobFinished. onCreate also registers a local receiver
 * that starts MiMainActivity when "start_main_activity" is broadcast.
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
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.image.singleselector.MiAlbumActivity;
import com.image.singleselector.entry.Image;
import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.ui.MiMainActivity;
import com.lorrivex.camera.main.util.StorageHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MiNotificationJobService extends JobService {

    /**
     * Fetched in onCreate, which runs before onStartJob, so it is ready when onPostExecute posts.
     */
    private NotificationManager notificationManager;
    /**
     * Saved on each start so onPostExecute can hand it back to jobFinished.
     */
    private JobParameters jobParams;

    /**
     * Shared decode options. The downsampled largeIcon is used only in the branch below API 21.
     */
    private BitmapFactory.Options opts = new BitmapFactory.Options();
    private Bitmap largeIcon;

    /**
     * Only the newest task matters. Cancelling an older one with cancel(true) means its
     * onPostExecute never runs, so it neither notifies nor reschedules.
     */
    private PhotoCountTask photoCountTask;

    // The receiver of the newest run. It outlives its service, so a back press from the album
    // that the notification opened still starts the main screen.
    private static BroadcastReceiver registeredReceiver;

    /**
     * 接收启动MainActivity意图
     */
    private BroadcastReceiver startMainReceiver = new BroadcastReceiver() {
        // After starting the main screen the receiver unregisters itself, so one registration
        // launches it at most once.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String intentAction = intent.getAction();
                if (intentAction.equals("start_main_activity")) {
                    Intent mainIntent = new Intent(MiNotificationJobService.this, MiMainActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainIntent);
                    try {
                        if (startMainReceiver != null)
                            LocalBroadcastManager.getInstance(MiNotificationJobService.this).unregisterReceiver(startMainReceiver);
                    } catch (Exception e) {

                    }
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // 注册广播->启动MainActivity
        IntentFilter startMainFilter = new IntentFilter();
        startMainFilter.addAction("start_main_activity");
        // Registered through LocalBroadcastManager, so only broadcasts from inside this app reach
        // it. The previous run's receiver is dropped, so one broadcast starts the main screen once.
        if (registeredReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(registeredReceiver);
        }
        registeredReceiver = startMainReceiver;
        LocalBroadcastManager.getInstance(this).registerReceiver(startMainReceiver, startMainFilter);

        // A channel with the same id passed to the O-and-later builder is created on every
        // onCreate. IMPORTANCE_HIGH lets its notifications interrupt.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        opts.inSampleSize = 3;
        largeIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.tool_icon_desk, opts);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "com_cool_mi_camera_push",
                    "New photo push",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        jobParams = params;

        if (photoCountTask != null) {
            photoCountTask.cancel(true);
        }

        photoCountTask = new PhotoCountTask();
        photoCountTask.execute();

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public final class PhotoCountTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // Runs on a worker thread because the MediaStore query and the date formatting loop
            // can be slow.
            return countTodayPhotos();
        }

        @Override
        protected void onPostExecute(Integer totalPictureCount) {
            super.onPostExecute(totalPictureCount);

            long currentTime = System.currentTimeMillis();
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTimeInMillis(currentTime);
            int hourOfDay = currentCalendar.get(Calendar.HOUR_OF_DAY);
            int amPm = currentCalendar.get(Calendar.AM_PM);
            if (totalPictureCount > 0) {
                try {
                    // When AM_PM is PM, HOUR_OF_DAY is between 12 and 23, so only the 21–22 range
                    // can pass. For example, 21:30 passes, while 9:30 is AM and goes to the reset
                    // branch.
                    if (amPm == Calendar.PM) {
                        if ((hourOfDay >= 9 && hourOfDay <= 10) || (hourOfDay >= 21 && hourOfDay <= 22)) {
                            // The flag allows one notification per window. It resets only when a
                            // run with a positive count lands outside the window. A run that
                            // counts zero photos leaves it untouched.
                            if (!PreferenceManager.getDefaultSharedPreferences(MiNotificationJobService.this).getBoolean("is_send_notification", false)) {
                                // The two branches differ only in the builder's channel argument
                                // and in the priority set below API 26.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    Intent notifyIntent = new Intent(MiNotificationJobService.this, MiAlbumActivity.class);
                                    notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    notifyIntent.putExtra("notification", "notification");
                                    // Tapping the notification opens the album with the
                                    // "notification" extra and clears the existing task.
                                    PendingIntent pendingIntent = PendingIntent.getActivity(MiNotificationJobService.this, 0,
                                            notifyIntent, 0);

                                    NotificationCompat.Builder builder = new NotificationCompat.Builder(MiNotificationJobService.this,"com_cool_mi_camera_push");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        builder.setSmallIcon(R.drawable.ic_stat_picture_muti);
                                        // The full-screen intent uses the same PendingIntent as
                                        // the content tap, so either one opens the album.
                                        builder.setFullScreenIntent(pendingIntent, true);
                                        builder.setCategory(Notification.CATEGORY_MESSAGE);
                                        builder.setLargeIcon(BitmapFactory.decodeResource(MiNotificationJobService.this.getResources(), R.drawable.tool_icon_desk));
                                    } else {
                                        builder.setSmallIcon(R.drawable.ic_stat_picture_muti);
                                        builder.setLargeIcon(largeIcon);
                                    }

                                    builder.setWhen(System.currentTimeMillis());
                                    builder.setAutoCancel(true);
                                    builder.setContentTitle("Cool Mi Camera");

                                    // The text switches between singular and plural: a count of 1
                                    // gives "1 New photo of today >>", and 3 gives "3 New photos
                                    // of today >>".
                                    if (totalPictureCount == 1) {
                                        builder.setTicker("New photo of today");
                                        builder.setContentText(totalPictureCount + " New photo of today >>");
                                    } else {
                                        builder.setTicker("New photos of today");
                                        builder.setContentText(totalPictureCount + " New photos of today >>");
                                    }
                                    builder.setContentIntent(pendingIntent);
                                    builder.setDefaults(Notification.DEFAULT_ALL);

                                    Notification notification;
                                    notification = builder.build();
                                    // The fixed id 1 means a later post replaces any earlier
                                    // notification from this job still showing.
                                    notificationManager.notify(1, notification);
                                    // Set only after notify succeeds, so a failure before it
                                    // leaves the window open for the next run.
                                    PreferenceManager.getDefaultSharedPreferences(MiNotificationJobService.this).edit().putBoolean("is_send_notification", true).apply();
                                } else {
                                    Intent notifyIntent = new Intent(MiNotificationJobService.this, MiAlbumActivity.class);
                                    notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    notifyIntent.putExtra("notification", "notification");
                                    PendingIntent pendingIntent = PendingIntent.getActivity(MiNotificationJobService.this, 0,
                                            notifyIntent, 0);

                                    NotificationCompat.Builder builder = new NotificationCompat.Builder(MiNotificationJobService.this);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        builder.setSmallIcon(R.drawable.ic_stat_picture_muti);
                                        builder.setFullScreenIntent(pendingIntent, true);
                                        builder.setCategory(Notification.CATEGORY_MESSAGE);
                                        builder.setLargeIcon(BitmapFactory.decodeResource(MiNotificationJobService.this.getResources(), R.drawable.tool_icon_desk));
                                    } else {
                                        builder.setSmallIcon(R.drawable.ic_stat_picture_muti);
                                        builder.setLargeIcon(largeIcon);
                                    }

                                    builder.setWhen(System.currentTimeMillis());
                                    builder.setAutoCancel(true);
                                    builder.setContentTitle("Cool Mi Camera");

                                    if (totalPictureCount == 1) {
                                        builder.setTicker("New photo of today");
                                        builder.setContentText(totalPictureCount + " New photo of today >>");
                                    } else {
                                        builder.setTicker("New photos of today");
                                        builder.setContentText(totalPictureCount + " New photos of today >>");
                                    }
                                    builder.setContentIntent(pendingIntent);
                                    builder.setDefaults(Notification.DEFAULT_ALL);
                                    // Below API 26 there are no channels, so maximum priority is
                                    // what allows this notification to interrupt.
                                    builder.setPriority(NotificationCompat.PRIORITY_MAX);

                                    Notification notification;
                                    notification = builder.build();
                                    notificationManager.notify(1, notification);
                                    PreferenceManager.getDefaultSharedPreferences(MiNotificationJobService.this).edit().putBoolean("is_send_notification", true).apply();
                                }
                            }
                        } else {
                            PreferenceManager.getDefaultSharedPreferences(MiNotificationJobService.this).edit().putBoolean("is_send_notification", false).apply();
                        }
                    } else {
                        PreferenceManager.getDefaultSharedPreferences(MiNotificationJobService.this).edit().putBoolean("is_send_notification", false).apply();
                    }
                } catch (Exception e) {
                    // An exception while building or posting the notification still leads to
                    // rescheduling and finishing the job.
                    scheduleJob(MiNotificationJobService.this);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        jobFinished(jobParams, true);
                    } else {
                        jobFinished(jobParams, false);
                    }
                }
            }

            // Every completed run rearms job 256. On N and later jobFinished also asks for a
            // reschedule, while older versions rely on the periodic job.
            scheduleJob(MiNotificationJobService.this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                jobFinished(jobParams, true);
            } else {
                jobFinished(jobParams, false);
            }
        }

        /**
         * 统计今天拍摄照片数量
         */
        private Integer countTodayPhotos() {
            try {
                StorageHelper storageHelper = new StorageHelper(MiNotificationJobService.this);
                // The stored flag chooses which save directory StorageHelper.getSaveDir returns,
                // which decides the folder being counted.
                boolean useCameraFolder = storageHelper.readStorageFlag();

                ArrayList<Image> curFolderImages = new ArrayList<>();
                curFolderImages.clear();
                ArrayList<Image> images = new ArrayList<>();
                String imagePath = StorageHelper.getSaveDir(useCameraFolder).getPath();
                int lastSeparator = imagePath.lastIndexOf(File.separator);
                // Only the last path segment is kept. For example, ".../DCIM/Camera" gives
                // "Camera", and images are matched by bucket display name, so same-named folders
                // elsewhere are counted too.
                String cameraDirName = imagePath.substring(lastSeparator + 1);
                Cursor cursor = MiNotificationJobService.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED}, MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                                + " =?", new String[]{cameraDirName},
                        MediaStore.Images.Media.DATE_ADDED);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                        Image image = new Image(path, date, null, 0L);
                        images.add(image);
                    }
                    cursor.close();
                }

                Collections.sort(images, new Image());

                for (Image image : images) {
                    String imagePathTemp = image.path;
                    if (imagePathTemp != null) {
                        // A second filter on the full file path, applied after sorting with
                        // Image's comparator.
                        if (imagePathTemp.contains(cameraDirName)) {
                            curFolderImages.add(image);
                        }
                    }
                }

                // Collects the positions of today's images. Only the list size is returned.
                ArrayList<Integer> indexList = new ArrayList<Integer>();
                // DATE_ADDED is in seconds, hence the multiplication by 1000. Year, month and day
                // are compared, so the same date in another year does not match.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy MM dd");
                String todayTime = dateFormat.format(new Date());
                // The formatter uses the device's default time zone, so "today" follows the local
                // calendar day.
                if (curFolderImages.size() > 0) {
                    for (int i = 0; i < curFolderImages.size(); i++) {
                        String time = dateFormat.format(new Date(curFolderImages.get(i).time * 1000L));
                        if (time.equals(todayTime)) {
                            indexList.add(i);
                        }
                    }

                }
                return indexList.size();
            } catch (SecurityException e) {
                return 0;
            } catch (Exception e) {
                return 0;
            }
        }
    }

    /**
     * 重新安排JobScheduler调Service
     */
    public static void scheduleJob(Context context) {
        // Any pending job 256 is cancelled first, then a fresh one is scheduled, so repeated calls
        // keep a single instance.
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            return;
        }

        List<JobInfo> jobInfoList = jobScheduler.getAllPendingJobs();
        if (jobInfoList != null && jobInfoList.size() > 0) {
            for (JobInfo jobInfo : jobInfoList) {
                if (jobInfo.getId() == 256) {
                    jobScheduler.cancel(256);
                    break;
                }
            }
        }

        JobInfo.Builder builder = new JobInfo.Builder(256, new ComponentName(context, MiNotificationJobService.class));

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // 45 * 60 * 1000 = 2,700,000 ms. Equal minimum latency and deadline make the job run
            // once about 45 minutes later, and each run schedules the next.
            builder.setMinimumLatency(45 * 60 * 1000);
            builder.setOverrideDeadline(45 * 60 * 1000);
            // 300 * 60 * 1000 = 18,000,000 ms, or five hours, is the linear backoff for runs that
            // ask for a retry.
            builder.setBackoffCriteria(300 * 60 * 1000, JobInfo.BACKOFF_POLICY_LINEAR);
            builder.setRequiresDeviceIdle(false);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            builder.setPersisted(true);
            builder.setRequiresCharging(false);
        } else {
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            builder.setPersisted(true);
            builder.setRequiresCharging(false);
            // Below N the same 45-minute cadence comes from a periodic job rather than a one-shot
            // chain.
            builder.setPeriodic(1000 * 60 * 45);
        }
        JobInfo jobInfo = builder.build();
        try {
            // Any exception from schedule is caught and ignored, in which case no job is pending
            // until the next call.
            jobScheduler.schedule(jobInfo);
        } catch (Exception e) {

        }
    }

    /**
     * 取消当前JobScheduler
     */
    public static void cancelJob(Context context) {
        // Cancels job 256 only when it is pending. With no JobScheduler or no pending job, the
        // call does nothing.
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            return;
        }
        List<JobInfo> jobInfoList = jobScheduler.getAllPendingJobs();
        if (jobInfoList != null && jobInfoList.size() > 0) {
            for (JobInfo jobInfo : jobInfoList) {
                if (jobInfo.getId() == 256) {
                    jobScheduler.cancel(256);
                    break;
                }
            }
        }

    }

}
