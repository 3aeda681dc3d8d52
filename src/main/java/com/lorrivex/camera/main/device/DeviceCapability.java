/*
 * Reduces RAM size and core count to 0/1 tiers with fixed thresholds. getRamTier needs the
 * application held by AppContextHolder; getCpuTier needs nothing.
 */
package com.lorrivex.camera.main.device;

import android.app.ActivityManager;
import android.content.Context;

import com.lorrivex.camera.main.core.app.context.AppContextHolder;

/**
 * Whether the device can record video with effects: tier 1 means capable, 0 not.
 */
public final class DeviceCapability {
    /**
     * 1024^3 = 1,073,741,824 bytes, compared with MemoryInfo.totalMem.
     */
    static final long MIN_RAM_BYTES = 1024L * 1024 * 1024;
    static final int MIN_CORES = 2;

    private DeviceCapability() {
    }

    /** 1 with at least 1 GB of RAM; 0 with less, or while the application is not known. */
    public static int getRamTier() {
        if (AppContextHolder.instance == null || AppContextHolder.instance.application == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) AppContextHolder.instance.application
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // For example, 1,073,741,824 bytes gives 1, and one byte less gives 0.
        return info.totalMem >= MIN_RAM_BYTES ? 1 : 0;
    }

    /** 1 with at least 2 cores, else 0. */
    public static int getCpuTier() {
        // availableProcessors counts the cores the runtime currently sees, so a single-core device
        // gives 0.
        return Runtime.getRuntime().availableProcessors() >= MIN_CORES ? 1 : 0;
    }
}
