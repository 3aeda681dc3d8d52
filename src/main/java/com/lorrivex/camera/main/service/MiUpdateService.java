/*
 * Checks a remote endpoint for a newer version and, once a server-given delay has passed since a
 * stored start time, posts notification 2 asking the user to upgrade. A start with a non-null
 * action other than update_version records first_start_time on the first run and fetches JSON. If
 * need_update is "true" and versionCode exceeds the installed code, it stores update_time and
 * posts checkRunnable. checkRunnable either posts the notification or has handler run it again
 * four hours later. Tapping the notification restarts this service with update_version, which
 * opens the store listing and resets first_start_time.
 */
package com.lorrivex.camera.main.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.base.common.util.FileUtil;
import com.blankj.utilcode.util.AppUtils;
import com.lorrivex.camera.main.R;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lorrivex.camera.main.util.NetworkUtil;

import org.json.JSONObject;

public class MiUpdateService extends Service {


    /**
     * Set in onCreate; used by checkRunnable and by onDestroy, which cancels notification 2.
     */
    private NotificationManager notificationManager;

    /**
     * Downsampled icon, used only on releases before Lollipop.
     */
    private Bitmap largeIcon;

    /**
     * onCreate sets inSampleSize to 3, which decodes about a ninth of the icon's pixels.
     */
    private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    /**
     * Delay in seconds from the server's update_time, compared with the seconds elapsed since
     * first_start_time; it stays 0 until a reply sets it.
     */
    long updateTime;

    /**
     * Start update check service
     */
    public static void start(Context context) {
        // Any exception from startService is swallowed, so the caller goes on without the service
        // running.
        try {
            Intent intent = new Intent(context, MiUpdateService.class);
            // Any action other than update_version leads onStartCommand to the version request
            // branch.
            intent.setAction("version");
            context.startService(intent);
        } catch (Exception e) {

        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        decodeOptions.inSampleSize = 3;
        largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.tool_icon_desk, decodeOptions);
    }

    /**
     * Store listing id used in both the store URI and the web fallback.
     */
    String appPackage = "com.ultra.miui12.camera.for.xiaomi";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //判断是进行版本更新还是去启动心跳
        if (intent != null && intent.getAction() != null) {
            // Comes from tapping the notification; it opens the listing and then resets
            // first_start_time to now, which restarts the countdown.
            if (intent.getAction().equals("update_version")) {//如果是从通知栏过来的更新动作
                //点击了通知栏
                //跳转到应用市场更新新的版本在通知栏
                Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                storeIntent.setData(Uri.parse("market://details?id=" + appPackage));//跳转到应用市场进行更新
                // Limiting the intent to the store app's package means that, if the app is
                // missing, tryStartActivity returns false and the web URL is tried with no package
                // set, so any browser can open it; if both fail, nothing more happens.
                storeIntent.setPackage("com.android.vending");
                if (!tryStartActivity(this, storeIntent)) {
                    storeIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
                    storeIntent.setPackage(null);
                    tryStartActivity(this, storeIntent);
                }
                //保存第一次开启服务时间
                PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("first_start_time", System.currentTimeMillis()).apply();
            } else {
                //保存第一次开启服务时间
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("first_start_service", true)) {
                    // The default of true makes a missing key count as the first run, so
                    // first_start_time is written only once on this path.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("first_start_time", System.currentTimeMillis()).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("first_start_service", false).apply();
                }
                //请求后台版本信息更新
                try {
                    // Both branches differ only in the endpoint, picked by
                    // NetworkUtil.useAltUrl; a request is sent only when
                    // isConnected returns true.
                    if (NetworkUtil.useAltUrl) {
                        // When offline, no request is sent and nothing is scheduled; a later start
                        // command tries again.
                        if (NetworkUtil.isConnected(this)) {
                            String url = FileUtil.decode("Exc3HNWXe3n91gtHZ" +
                                    "YKZk6juUs/amsXUi/uFJ4jUayWuGruU4q" +
                                    "7H7LwBnqZt2nx+kMDYsL+CznkpKQykO" +
                                    "A+vBvahJAGSBj9f");
                            // Only onSuccess is handled, so a failed request schedules nothing.
                            com.lzy.okgo.OkGo.<String>get(url).execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String body = response.body();
                                    if (body != null) {
                                        try {
                                            JSONObject reply = new JSONObject(body);
                                            // getString throws when a key is missing, and the
                                            // catch below drops the reply without scheduling.
                                            String isNeed = reply.getString("need_update");
                                            if (isNeed.equals("true")) {
                                                String time = reply.getString("update_time");
                                                // For example, an update_time of "86400" waits 86400
                                                // seconds (one day) after first_start_time.
                                                updateTime = Long.valueOf(time);
                                                String versionCode = reply.getString("versionCode");
                                                int localVersionCode = AppUtils.getAppVersionCode();
                                                int updateVersionCode = Integer.valueOf(versionCode);
                                                // For example, a server versionCode of 12 against an
                                                // installed 11 starts the check; an equal or lower
                                                // code does nothing.
                                                if (updateVersionCode > localVersionCode) {//如果后台更新的版本比本地应用的版本高再执行发送通知
                                                    //开始启动定时任务，时间到就发送通知
                                                    handler.post(checkRunnable);
                                                }
                                            }
                                        } catch (Exception ex) {
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        if (NetworkUtil.isConnected(this)) {
                            String url = FileUtil.decode(
                                    "g4nvYhFcqIhm8fRYcIYKUa/" +
                                            "Y3LnXjCPNQbLxVdm8" +
                                            "oQOMdxfPgXD5+khFOR" +
                                            "pIWrKPZpYLtP/OvZTW" +
                                            "AhT4OL2fOOJDaBJf1" +
                                            "NOM");
                            com.lzy.okgo.OkGo.<String>get(url).execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String body = response.body();
                                    if (body != null) {
                                        try {
                                            JSONObject reply = new JSONObject(body);
                                            String isNeed = reply.getString("need_update");
                                            if (isNeed.equals("true")) {
                                                String time = reply.getString("update_time");
                                                updateTime = Long.valueOf(time);
                                                String versionCode = reply.getString("versionCode");
                                                int localVersionCode = AppUtils.getAppVersionCode();
                                                int updateVersionCode = Integer.valueOf(versionCode);
                                                if (updateVersionCode > localVersionCode) {//如果后台更新的版本比本地应用的版本高再执行发送通知
                                                    //开始启动定时任务，时间到就发送通知
                                                    handler.post(checkRunnable);
                                                }
                                            }
                                        } catch (Exception ex) {
                                        }
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception ex) {

                }
            }
        }
        // The return value is whatever the base Service implementation gives.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing callbacks ends the four-hour recheck chain.
            handler.removeCallbacksAndMessages(null);
        }
        if (notificationManager != null) {
            // Cancels only id 2, the one this service posts.
            notificationManager.cancel(2);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is only started.
        return null;
    }


    /**
     * Returns false only on ActivityNotFoundException; any other exception propagates to the
     * caller.
     */
    private static boolean tryStartActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }


    /**
     * The no-argument Handler binds to the thread creating the service, so checks run on the main
     * thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 600) {
                // Message 600 reruns the check after 14,400,000 ms (four hours).
                handler.postDelayed(checkRunnable, 1000 * 60 * 60 * 4);//4小时检查一次
            }
        }
    };

    Runnable checkRunnable = new Runnable() {

        @Override
        public void run() {
            long time = System.currentTimeMillis();
            // Defaults to 0 when no start time was ever stored.
            long firstStartTime = PreferenceManager.getDefaultSharedPreferences(MiUpdateService.this).getLong("first_start_time", 0);
            if ((time - firstStartTime) / 1000 > updateTime) {//如果当前时间已经超过了后台动态下发的时间，就进行通知栏发送提示更新
                try {

                    Intent intent = new Intent(MiUpdateService.this, MiUpdateService.class);
                    intent.setAction("update_version");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A tap starts this service with update_version; FLAG_UPDATE_CURRENT updates
                    // an existing PendingIntent with request code 0 instead of creating another.
                    PendingIntent pendingIntent = PendingIntent.getService(MiUpdateService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);//点击通知后，进行更新操作

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(MiUpdateService.this);

                    // Lollipop and later add a full-screen intent and decode a full-size icon;
                    // older releases reuse the downsampled largeIcon.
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


                    builder.setContentText("A new version was found, please upgrade>>");

                    builder.setContentIntent(pendingIntent); // 处理点击事件

                    builder.setDefaults(Notification.DEFAULT_ALL);

                    builder.setPriority(NotificationCompat.PRIORITY_MAX);

                    Notification notification = builder.build();
                    // Id 2 replaces any earlier update notification and matches the id cancelled
                    // in onDestroy.
                    notificationManager.notify(2, notification);//发送通知

                } catch (Exception e) {
                }
            } else {
                // Before the delay has passed, this message schedules the next check through
                // handler.
                handler.sendEmptyMessage(600);
            }
        }
    };
}
