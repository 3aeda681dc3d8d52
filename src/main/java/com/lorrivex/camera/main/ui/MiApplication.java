/*
 * Keeps a static reference to the running Application, set in onCreate, along with static mode
 * flags shared by the camera screen's listeners and runnables. The getters read that reference, so
 * they need onCreate to have run first. The flags are plain static fields, read and written by
 * whichever code touches them, with no locking.
 */
package com.lorrivex.camera.main.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

/**
 * The application, and the camera screen's state flags that outlive one activity.
 */
public class MiApplication extends Application {
    private static MiApplication instance;

    /** Shooting mode 0 (hold to record a short video) is active. */
    public static boolean shortVideoMode;
    /** Shooting mode 1 (video) is active. */
    public static boolean videoMode;
    /** A scene or frame effect (one that needs no face) is active. */
    public static boolean sceneEffectActive;
    /** A long-press recording is running. */
    public static boolean longPressRecording;
    /** A picture or a long-press recording is being saved. */
    public static boolean savingPicture;
    /** The front screen flash is on. */
    public static boolean frontFlashOn;
    /** The camera accepts the 1x1 ratio. */
    public static boolean squareRatioSupported;
    /** The ratio was 1x1 when mode 2 was restored. */
    public static boolean squareRatio;
    /** Apply the pending video mode on the next resume. */
    public static boolean applyVideoModeOnResume;
    /** Burst shooting is in progress. */
    public static boolean burstShooting;
    public static boolean effectApplied;
    public static boolean silentShutter;
    /** Key the buttons' click guard is checked with. */
    public static String appChannel;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MiApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Returns the application context, which lives as long as the process, unlike an activity
        // context.
        return instance.getApplicationContext();
    }

    /** Total RAM in MB. */
    public static long getTotalMemoryMb() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // totalMem is in bytes, so two divisions by 1024 give whole megabytes, rounding down. For
        // example, 3,221,225,472 bytes gives 3072.
        return info.totalMem / 1024L / 1024L;
    }
}
