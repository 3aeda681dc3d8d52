package com.lorrivex.camera.main.ui;

import android.os.Process;

final class ThreadPriorityRunnable implements Runnable {

    final MiMainActivity activity;

    ThreadPriorityRunnable(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 10 is Process.THREAD_PRIORITY_BACKGROUND, lower than the default 0. It applies to
        // whichever thread runs this, before the photo deletion.
        Process.setThreadPriority(10);
        activity.deleteRedundantPhotos();
    }
}
