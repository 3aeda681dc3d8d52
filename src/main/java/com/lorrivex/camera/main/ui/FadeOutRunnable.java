/*
 * Re-enables the shutter and fades preview_overlay to alpha 0 over 100 ms, leaving its visibility
 * as VISIBLE.
 */
package com.lorrivex.camera.main.ui;

final class FadeOutRunnable implements Runnable {
    final CollageNightRunnable task;

    FadeOutRunnable(CollageNightRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.handler.activity.enableShutter();
        this.task.handler.activity.findViewById(R.id.preview_overlay).animate().alpha(0.0f).setDuration(100).start();
    }
}
