/*
 * Listens to orientation sensor events and rounds each reading to the nearest quarter turn, which
 * getOrientation hands to any thread. The wrapped OrientationEventListener is public so the owner
 * can start and stop it. enabled and mode are plain fields for the owner.
 */
package com.lorrivex.camera.main.effect.engine.sensor;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows the device rotation and keeps it snapped to 0, 90, 180 or 270 degrees. The owner sets
 * enabled and mode and calls listener.enable() / disable().
 */
public class OrientationListener {
    public boolean enabled;
    public int mode;
    public final OrientationEventListener listener;
    /**
     * volatile because the sensor callback writes it while other threads read it through
     * getOrientation.
     */
    private volatile int orientation;

    public OrientationListener(Context context) {
        listener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int degrees) {
                // An unknown reading (device lying flat) is skipped, so the last snapped value
                // stays.
                if (degrees != ORIENTATION_UNKNOWN) {
                    // Rounds to the nearest 90: 44 gives 89/90 = 0 → 0; 45 gives 1 → 90; 350 gives
                    // 395/90 = 4, and % 4 wraps it to 0.
                    orientation = (degrees + 45) / 90 % 4 * 90;
                }
            }
        };
    }

    public int getOrientation() {
        return orientation;
    }
}
