/*
 * The last accepted time for each key lives in one static map shared by all callers, and the
 * synchronized check keeps threads from interleaving. A blocked call leaves the stored time
 * unchanged: with calls at 1000, 1300 and 1600 ms, the second is blocked (300 < 500) and the third
 * passes (600 since 1000).
 */
package com.lorrivex.camera.main.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Debounce for buttons: a call returns true (blocked) when the same key was let through less
 * than {@link #INTERVAL_MS} ago.
 */
public final class ClickGuard {
    static final long INTERVAL_MS = 500L;
    private static final Map<Object, Long> lastTimes = new HashMap<>();

    private ClickGuard() {
    }

    public static synchronized boolean isBlocked(Object key) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastTimes.get(key);
        if (last != null && now - last < INTERVAL_MS) {
            return true;
        }
        lastTimes.put(key, now);
        return false;
    }

    /** The same guard keyed by the id of the clicked view. */
    public static boolean isFastClick(int viewId) {
        // The id is boxed to an Integer key, so it matches any other caller that uses the same
        // number as a key.
        return isBlocked(viewId);
    }
}
