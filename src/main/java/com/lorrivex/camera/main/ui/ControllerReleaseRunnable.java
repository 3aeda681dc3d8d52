package com.lorrivex.camera.main.ui;

final class ControllerReleaseRunnable implements Runnable {
    final BeautyClickListener owner;

    ControllerReleaseRunnable(BeautyClickListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        // Runs 100 ms after the beauty click and releases the controller if it is still set.
        if (this.owner.activity.controller != null) {
            this.owner.activity.controller.release();
        }

    }
}
