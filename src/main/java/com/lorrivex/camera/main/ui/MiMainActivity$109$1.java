package com.lorrivex.camera.main.ui;

final class MiMainActivity$109$1 implements Runnable {
    final MiMainActivity$109 owner;

    MiMainActivity$109$1(MiMainActivity$109 listener) {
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
