package com.lorrivex.camera.main.ui;

import com.base.common.ui.Toaster;
import com.lorrivex.camera.main.camera.CameraParams;

/**
 * Applies a beauty level as a zoom offset from the preview's zoomLevel and moves the seek bar to
 * match.
 */
final class BeautyLevelRunnable implements Runnable {
    final MiMainActivity activity;
    final int level;

    BeautyLevelRunnable(MiMainActivity activity, int level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public final void run() {
        if (activity.cameraController2 != null) {
            CameraParams params = activity.cameraController2.cameraParams;
            if (params != null) {
                CameraParams.PreviewSize previewSize = params.getPreviewSize();
                // Does nothing unless busyFlag is set and a preview size exists.
                if (previewSize != null && activity.busyFlag) {
                    // Level 0 is treated as 4: with zoomLevel 10 it sets zoom 14 and progress 4,
                    // while level 3 gives 13 and 3.
                    if (this.level == 0) {
                        synchronized (params) {
                            // isReady is read under the params lock so that it cannot change
                            // before setZoom runs.
                            if (params.isReady) {
                                try {
                                    params.setZoom(previewSize.zoomLevel + 4);
                                } catch (RuntimeException e) {
                                    try {
                                        // A failing setZoom only shows a toast, and a failure
                                        // while showing the toast is ignored.
                                        Toaster.makeText(activity, activity.getResources().getString(R.string.service_binder_error)).show();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                        // The seek bar is updated even when params were not ready and no zoom was
                        // set.
                        activity.beautySeekBar.setProgress(4);
                    } else {
                        synchronized (params) {
                            if (params.isReady) {
                                try {
                                    params.setZoom(previewSize.zoomLevel + this.level);
                                } catch (RuntimeException e) {
                                    try {
                                        Toaster.makeText(activity, activity.getResources().getString(R.string.service_binder_error)).show();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                        activity.beautySeekBar.setProgress(level);
                    }
                }
            }
        }
    }
}
