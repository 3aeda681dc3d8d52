/*
 * Switches the flash off, but only if the controller reports that "flash_off" is supported.
 */
package com.lorrivex.camera.main.ui;

import com.lorrivex.camera.main.camera.CameraParams;

final class FlashOffRunnable implements Runnable {

    final MiMainActivity activity;

    FlashOffRunnable(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A missing controller, a missing params object or an unsupported mode each make the run
        // do nothing, with no error raised.
        if (activity.cameraController != null &&
                activity.cameraController.supportsFlashMode("flash_off")) {
            CameraParams params = activity.cameraController.cameraParams;
            if (params != null) {
                params.setFlashMode("flash_off");
            }
        }
    }
}
