/*
 * Delayed layout step posted by BeautyClickListener, which it holds to reach the activity.
 */
package com.lorrivex.camera.main.ui;

final class BeautyLayoutRunnable implements Runnable {
    final BeautyClickListener owner;

    BeautyLayoutRunnable(BeautyClickListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        // Runs 100 ms after the beauty click and lays out the preview again if the controller is set.
        if (this.owner.activity.controller != null) {
            // The controller is checked when the task runs, not when it was posted.
            this.owner.activity.controller.adjustPreviewLayout();
        }

    }
}
