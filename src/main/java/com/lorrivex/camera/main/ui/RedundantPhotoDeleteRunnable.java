/*
 * Calls the activity's deleteRedundantPhotos after dropping the running thread to background
 * priority. Nothing restores the priority afterwards, so that thread keeps the lower priority.
 */
package com.lorrivex.camera.main.ui;

import android.os.Process;

final class RedundantPhotoDeleteRunnable implements Runnable {

    final MiMainActivity activity;

    RedundantPhotoDeleteRunnable(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Lower than the default priority. It applies to whichever thread runs this, before the
        // photo deletion.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        activity.deleteRedundantPhotos();
    }
}
