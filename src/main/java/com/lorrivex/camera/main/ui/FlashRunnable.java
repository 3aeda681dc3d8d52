/*
 * Applies the activity's current flashMode to the camera when the controller supports that mode.
 */
package com.lorrivex.camera.main.ui;

import com.lorrivex.camera.main.camera.CameraParams;

final class FlashRunnable implements Runnable {
    final MiMainActivity activity;

    FlashRunnable(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // flashMode is read when run() executes, not when the runnable is built. A mode the
        // controller does not support is silently ignored.
        if (activity.cameraController != null &&
                activity.cameraController.supportsFlashMode(activity.flashMode)) {
            CameraParams params = activity.cameraController.cameraParams;
            if (params != null) {
                params.setFlashMode(activity.flashMode);
            }
        }
    }
}
