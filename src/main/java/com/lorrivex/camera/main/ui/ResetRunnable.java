/*
 * Returns the capture state to idle. It clears the static capture state, cancels timers, resets
 * the countdown progress and, when a controller exists, stops recording and enables the HDR button
 * again.
 */
package com.lorrivex.camera.main.ui;

final class ResetRunnable implements Runnable {
    final MiMainActivity activity;

    ResetRunnable(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MiMainActivity.resetCaptureState();
        activity.cancelTimers();
        activity.resetCountdownProgress();
        // Without a controller, only the static and timer state is reset.
        if (activity.cameraController != null) {
            activity.cameraController.stopRecording();
            activity.enableHdrButton();
        }
    }
}
