/*
 * Wraps CameraParams.restartPreview in a Runnable, so it can be posted to a handler or thread and
 * run later.
 */
package com.lorrivex.camera.main.camera;

/**
 * Restarts the camera preview after a capture.
 */
public class RestartPreviewRunnable implements Runnable {
    final CameraParams params;

    public RestartPreviewRunnable(CameraParams params) {
        this.params = params;
    }

    @Override
    public void run() {
        params.restartPreview();
    }
}
