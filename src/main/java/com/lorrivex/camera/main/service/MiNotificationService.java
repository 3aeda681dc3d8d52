/*
 * Runs a repeating clock check that posts a notification when images were added today to the app's
 * save folder. onStartCommand posts checkRunnable, which reads the hour and sends handler a
 * message that schedules the next check. Inside the hour window it starts a PhotoCountTask, unless
 * the shared preference is_send_notification is already true. The task counts today's images from
 * MediaStore on a worker thread; if any are found it posts notification 1 and sets that flag, so
 * later checks in the same window skip, and checks outside the window set the flag back to false.
 * onDestroy removes the receiver, the timer chain, the task and the notifications.
 */
package com.lorrivex.camera.main.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Images.Media;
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

public class MiNotificationService extends Service {


    /**
     * Set in onCreate and used by the task's onPostExecute and by onDestroy.
     */
    private NotificationManager notificationManager;

    /**
     * Downsampled icon, used only on releases before Lollipop.
     */
    private Bitmap largeIcon;

    /**
     * Holds the latest count task so that a new check or onDestroy can cancel it.
     */
    private PhotoCountTask photoTask;

    /**
     * onCreate sets inSampleSize to 3, which decodes about a third of each side, roughly a ninth
     * of the pixels.
     */
    private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();


    /**
     * Start notification service
     */
    public static void start(Context context) {
        // Any exception from startService is swallowed, so the caller goes on without the service
        // running.
        try {
            Intent intent = new Intent(context, MiNotificationService.class);
            context.startService(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Stop notification service
     */
    public static void stop(Context context) {
        Intent intent = new Intent(context, MiNotificationService.class);
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        decodeOptions.inSampleSize = 3;
        largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.tool_icon_desk, decodeOptions);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("start_main_activity");
        // Registering here and unregistering in onDestroy limits the receiver to the service's
        // lifetime.
        LocalBroadcastManager.getInstance(this).registerReceiver(mainActivityReceiver, intentFilter);//注册本地广播监听器
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command runs one check at once; that check then reschedules itself through
        // handler.
        handler.post(checkRunnable);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainActivityReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mainActivityReceiver);
        }
        if (handler != null) {
            // Removing all callbacks ends the self-rescheduling check chain.
            handler.removeCallbacksAndMessages(null);
        }
        if (photoTask != null) {
            // Cancelling with interrupt means onPostExecute does not run, so no notification
            // appears after the service is gone.
            photoTask.cancel(true);
            photoTask = null;
        }
        if (notificationManager != null) {
            // Also removes notification 1 if it is still showing.
            notificationManager.cancelAll();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is only started.
        return null;
    }


    /**
     * doInBackground runs the MediaStore query on a worker thread; onPostExecute runs on the main
     * thread, where the notification is built.
     */
    public final class PhotoCountTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            return countTodayPhotos();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A count of 0 posts nothing and leaves the flag false, so the next check in the
            // window tries again.
            if (result > 0) {
                try {
                    Intent intent = new Intent(MiNotificationService.this, MiAlbumActivity.class);
                    // NEW_TASK is required when starting an activity from a service; CLEAR_TASK
                    // makes the album open in a fresh task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("notification", "notification");

                    PendingIntent pendingIntent = PendingIntent.getActivity(MiNotificationService.this, 0, intent, 0);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(MiNotificationService.this);

                    // Lollipop and later add a full-screen intent and the message category, and
                    // decode the icon at full size on every post; older releases reuse the
                    // downsampled largeIcon.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        builder.setSmallIcon(R.drawable.ic_stat_picture_muti);
                        builder.setFullScreenIntent(pendingIntent, true);
                        builder.setCategory(Notification.CATEGORY_MESSAGE);
                        builder.setLargeIcon(BitmapFactory.decodeResource(
                                getResources(), R.drawable.tool_icon_desk)); // 设置通知栏显示的图标图形

                    } else {
                        builder.setSmallIcon(R.drawable.ic_stat_picture_muti);
                        builder.setLargeIcon(largeIcon);
                    }
                    builder.setWhen(System.currentTimeMillis()); // 设置通知的时间戳
                    builder.setAutoCancel(true);
                    builder.setContentTitle("Cool Mi Camera"); // 设置标题

                    // The count picks the wording: 1 gives "1 New photo of today >>", 3 gives "3
                    // New photos of today >>".
                    if (result == 1) {
                        builder.setTicker("New photo of today");
                        builder.setContentText(result + " New photo of today >>");
                    } else {
                        builder.setTicker("New photos of today");
                        builder.setContentText(result + " New photos of today >>");
                    }
                    builder.setContentIntent(pendingIntent); // 处理点击事件

                    builder.setDefaults(Notification.DEFAULT_ALL);

                    builder.setPriority(NotificationCompat.PRIORITY_MAX);

                    Notification notification = builder.build();
                    // Id 1 replaces any earlier count notification; the flag is then set to true
                    // so the remaining checks in this window do not post again.
                    notificationManager.notify(1, notification);//发送通知

                    //标记已经发送过了通知
                    PreferenceManager.getDefaultSharedPreferences(MiNotificationService.this).edit().putBoolean(
                            "is_send_notification", true).apply();
                } catch (Exception e) {
                }
            }
        }

        /**
         * 获取当天的图片信息
         */
        private Integer countTodayPhotos() {
            int todayPhotos = 0;//今日照片默认为0
            try {
                // 获取已经存储过的照片信息
                StorageHelper storageHelper = new StorageHelper(MiNotificationService.this);
                ArrayList<Image> folderPhotos = new ArrayList<Image>();
                folderPhotos.clear();

                ArrayList<Image> allPhotos = new ArrayList<Image>();
                String path = StorageHelper.getSaveDir(storageHelper.readStorageFlag()).getPath();
                // Keeps the last path segment, e.g. a save dir ending in "/DCIM/Camera" gives
                // folderName "Camera".
                String folderName = path.substring(path.lastIndexOf(File.separator) + 1);

                // Selects images whose bucket display name equals folderName, ordered by
                // DATE_ADDED ascending; a null cursor leaves the list empty.
                Cursor cursor = getContentResolver().query(
                        Media.EXTERNAL_CONTENT_URI, new String[]{Media.DATA,
                                Media.DATE_ADDED}, Media.BUCKET_DISPLAY_NAME
                                + " =?", new String[]{folderName}, Media.DATE_ADDED);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String url = cursor.getString(cursor.getColumnIndex(Media.DATA));
                        // DATE_ADDED holds seconds since the epoch.
                        long dateAdded = cursor.getLong(cursor.getColumnIndex(Media.DATE_ADDED));
                        allPhotos.add(new Image(url, dateAdded, null, 0L));
                    }
                    cursor.close();
                }

                // The list is re-sorted with the comparator that Image provides.
                Collections.sort(allPhotos, new Image());

                for (Image image : allPhotos) {
                    // Drops null paths and keeps only paths that contain folderName.
                    if (image.path != null && image.path.contains(folderName)) {
                        folderPhotos.add(image);
                    }
                }

                // Only the size of this list is used.
                ArrayList<Integer> todayIndexes = new ArrayList<Integer>();
                // "yyyy MM dd" holds the year, so only a photo added today counts, not one of
                // the same month and day in an earlier year.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy MM dd");//定义格式
                String nowTime = dateFormat.format(new Date());         //获取当前时间

                if (folderPhotos.size() > 0) {
                    for (int i = 0; i < folderPhotos.size(); i++) {

                        // Multiplying by 1000L turns seconds into the milliseconds that Date
                        // expects, using long arithmetic; for example, 90 seconds becomes 90000
                        // ms.
                        if (dateFormat.format(new Date(folderPhotos.get(i).time * 1000L)).equals(nowTime)) {
                            todayIndexes.add(i);
                        }
                    }
                }
                todayPhotos = todayIndexes.size();
            } catch (SecurityException exception) {
                //没有权限
            } catch (Exception e) {
                // A SecurityException, for example when storage permission is missing, also
                // returns 0, because the assignment at 218 is skipped.
                todayPhotos = 0;
            }
            return todayPhotos;
        }
    }

    /**
     * 主界面启动广播接收
     */
    private BroadcastReceiver mainActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // When a start_main_activity local broadcast arrives, this opens MiMainActivity in
                // a new, cleared task.
                if (intent.getAction().equals("start_main_activity")) {
                    Intent startIntent = new Intent(MiNotificationService.this, MiMainActivity.class);
                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(startIntent);
                }
            }
        }
    };


    /**
     * The no-argument Handler binds to the looper of the thread that creates the service, so
     * checks run on the main thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Message 0 schedules the next check in 1,800,000 ms (30 minutes); message 1 schedules
            // it in 7,200,000 ms (2 hours).
            if (msg.what == 0) {
                handler.postDelayed(checkRunnable, 1000 * 60 * 30);//30分钟检查一次
            } else if (msg.what == 1) {
                handler.postDelayed(checkRunnable, 1000 * 60 * 60 * 2);//2小时间检查一次
            }
        }
    };

    /**
     * Every check schedules the next one. Outside the window it also clears the flag; inside it the
     * flag is kept.
     */
    private Runnable checkRunnable = new Runnable() {

        @Override
        public void run() {
            long time = System.currentTimeMillis();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            int hour = c.get(Calendar.HOUR_OF_DAY);//24小时制
            // The PM branch covers HOUR_OF_DAY 12 to 23; AM hours take the else branch at 291 and
            // are checked every two hours.
            if (c.get(Calendar.AM_PM) == Calendar.PM) {
                if ((hour >= 9 && hour <= 10) || (hour >= 21 && hour <= 22)) {//9-10点或21-22点开启提醒功能
                    handler.sendEmptyMessage(0);
                    if (!PreferenceManager.getDefaultSharedPreferences(MiNotificationService.this).getBoolean("is_send_notification", false)) {
                        //未开启过就去执行是否有新的照片

                        if (photoTask != null) {
                            // Cancelling any earlier task keeps at most one count running at a
                            // time.
                            photoTask.cancel(true);
                        }
                        photoTask = new PhotoCountTask();
                        photoTask.execute();
                    } else {//开启过了就不在重复执行任务
                        return;//如果发送过通知，就不再检测
                    }
                } else {
                    // Outside the window the flag is cleared, so the next window can notify again.
                    handler.sendEmptyMessage(0);
                    //非目标时间将发送提示信息的状态置为false
                    PreferenceManager.getDefaultSharedPreferences(MiNotificationService.this).edit().putBoolean(
                            "is_send_notification", false).apply();
                }
            } else {
                // In AM hours the next check comes in two hours, and the flag is cleared as it is
                // outside the window.
                handler.sendEmptyMessage(1);
                //非目标时间将发送提示信息的状态置为false
                PreferenceManager.getDefaultSharedPreferences(MiNotificationService.this).edit().putBoolean(
                        "is_send_notification", false).apply();
            }
        }
    };
}
