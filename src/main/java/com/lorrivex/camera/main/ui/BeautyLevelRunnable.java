/*
 * Two runnables set the camera exposure to the locked exposure index plus a level, then move the
 * beauty seek bar to that level. A level of 0 is replaced by a fixed default: 6 in
 * BeautyLevelRunnable and 4 in BeautyZoomLevelRunnable. The exposure is written inside a lock on
 * the camera params and only while they report isReady. BeautyLevelRunnable then shows the beauty
 * controls and selects the camera switch button. BeautyZoomLevelRunnable acts only while the
 * activity's busyFlag is set and changes no other views.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

import com.base.common.toast.Toaster;
import com.lorrivex.camera.main.camera.CameraParams;

final class BeautyLevelRunnable
    implements Runnable {

    final MiMainActivity activity;
    final int level;

    BeautyLevelRunnable(MiMainActivity activity, int level) {
        this.activity = activity;
        this.level = level;
    }

    public final void run() {
        // A null controller or null params skips everything, including the view changes at the
        // end; a null locked exposure below skips only the exposure and seek bar update.
        if (activity.cameraController == null || activity.cameraController.cameraParams == null) {
            return;
        }
        // The locked exposure's index is the base that the level is added to; for example, index
        // 10 and level 3 set exposure 13 and seek bar progress 3.
        CameraParams.PreviewSize previewSize = activity.cameraController.cameraParams.getLockedExposure();
        if (previewSize != null) {
            // Level 0 stands for a default of 6, so with index 10 this sets exposure 16 and
            // progress 6.
            if (level == 0) {
                // isReady is checked inside the params lock, so the check and setExposure happen
                // as one step with respect to any other code that synchronizes on the same params
                // object.
                synchronized (activity.cameraController.cameraParams) {
                    if (activity.cameraController.cameraParams.isReady) {
                        try {
                            activity.cameraController.cameraParams.setExposure(previewSize.index + 6);
                        } catch (RuntimeException e) {
                            try {
                                // A RuntimeException from setExposure only shows a toast, and a
                                // failure while showing it is dropped, so the seek bar and view
                                // updates below still run.
                                Toaster.makeText(activity, activity.getResources().getString(R.string.toast_param_error)).show();
                            } catch (Exception ignored) { }
                        }
                    }
                }
                // The seek bar moves to 6 even when params were not ready and no exposure was set.
                activity.beautySeekBar.setProgress(6);
            } else {
                synchronized (activity.cameraController.cameraParams) {
                    if (activity.cameraController.cameraParams.isReady) {
                        try {
                            activity.cameraController.cameraParams.setExposure(previewSize.index + level);
                        } catch (RuntimeException e) {
                            try {
                                Toaster.makeText(activity, activity.getResources().getString(R.string.toast_param_error)).show();
                            } catch (Exception ignored) { }
                        }
                    }
                }
                // As in the zero case, progress follows the requested level whether or not
                // setExposure ran or succeeded.
                activity.beautySeekBar.setProgress(level);
            }
        }
        // Runs whenever controller and params exist, even with no locked exposure: it selects the
        // switch button with its exposure icon, shows the seek bar and both beauty icons, and
        // hides the exit button while keeping its space.
        activity.cameraSwitchButton.setSelected(true);
        activity.cameraSwitchButton.setImageResource(R.drawable.front_led_or_exposure_on);
        activity.beautySeekBar.setVisibility(View.VISIBLE);
        activity.exitButton.setVisibility(View.INVISIBLE);
        activity.beautyIconLow.setVisibility(View.VISIBLE);
        activity.beautyIconHigh.setVisibility(View.VISIBLE);
    }
}

/**
 * Applies a beauty level as an exposure offset from the locked exposure index and moves the seek bar to
 * match.
 */
final class BeautyZoomLevelRunnable implements Runnable {
    final MiMainActivity activity;
    final int level;

    BeautyZoomLevelRunnable(MiMainActivity activity, int level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public final void run() {
        if (activity.cameraController != null) {
            CameraParams params = activity.cameraController.cameraParams;
            if (params != null) {
                CameraParams.PreviewSize previewSize = params.getLockedExposure();
                // Both a locked exposure and a set busyFlag are required, otherwise nothing
                // happens; unlike BeautyLevelRunnable, this runnable never changes any view's
                // visibility or the switch button.
                if (previewSize != null && activity.busyFlag) {
                    // Level 0 is treated as 4: with index 10 it sets exposure 14 and progress 4,
                    // while level 3 gives 13 and 3.
                    if (this.level == 0) {
                        synchronized (params) {
                            // isReady is read under the params lock so that it cannot change
                            // before setExposure runs.
                            if (params.isReady) {
                                try {
                                    params.setExposure(previewSize.index + 4);
                                } catch (RuntimeException e) {
                                    try {
                                        // A failing setExposure only shows a toast, and a failure
                                        // while showing the toast is ignored.
                                        Toaster.makeText(activity, activity.getResources().getString(R.string.toast_param_error)).show();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                        // The seek bar is updated even when params were not ready and no exposure was
                        // set.
                        activity.beautySeekBar.setProgress(4);
                    } else {
                        synchronized (params) {
                            if (params.isReady) {
                                try {
                                    params.setExposure(previewSize.index + this.level);
                                } catch (RuntimeException e) {
                                    try {
                                        Toaster.makeText(activity, activity.getResources().getString(R.string.toast_param_error)).show();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                        // Progress is set to the raw level even if the exposure write was skipped
                        // because params were not ready.
                        activity.beautySeekBar.setProgress(level);
                    }
                }
            }
        }
    }
}
