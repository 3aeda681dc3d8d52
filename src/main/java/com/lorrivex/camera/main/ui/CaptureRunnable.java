/*
 * Chains work between the render thread and the UI thread in stages: capture right after the
 * camera switch, a UI pass that shows the mask and thumbnail and refreshes the controller, then a
 * render-thread hop back to the UI to rebuild panels. That last pass hands the closing work to
 * glRender.schedule, which keeps the mask up until at least one second after
 * activity.lastCaptureTime. The closing work then reapplies params, restores food mode and briefly
 * toggles tilt-shift and tilt-line. Each stage is queued from the one before it, so their order
 * follows the runOnUiThread and runOnRenderThread queues.
 */
package com.lorrivex.camera.main.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.lorrivex.camera.main.glessential.FrameUpdater;
import com.lorrivex.camera.main.glessential.GLRender;
import com.lorrivex.camera.main.indicator.ShootingModeIndicator;

/**
 * The camera switch, posted to the render thread: switches to the other camera, turns its first
 * render output into the thumbnail, then resets the capture UI for that camera. All view work goes
 * through runOnUiThread, so it lands on the UI thread whichever thread runs this.
 */
final class CaptureRunnable
    implements Runnable {

    final MiMainActivity activity;
    final int mode;

    CaptureRunnable(MiMainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * switchCamera, prepareCapture, readPixels and processCapture run in this order on the calling
     * thread, and only the processed bitmap is carried into the UI runnable through a final local.
     */
    public final void run() {
        activity.glRender.switchCamera();
        activity.glRender.prepareCapture();
        Bitmap bitmap = activity.glRender.readPixels();
        final Bitmap capturedBitmap = activity.glRender.processCapture(bitmap);
        activity.runOnUiThread(new Runnable() {

            public final void run() {
                // maskLayout goes up first and stays up until one of the two closing runnables
                // further down sets it to GONE.
                activity.maskLayout.setVisibility(View.VISIBLE);
                // Only modes 0, 1 and 2 show the captured bitmap as the thumbnail; any other mode
                // skips that but runs every later step unchanged.
                if (mode != 1 && mode != 0) {
                    if (mode == 2) {
                        activity.showCapturedThumbnail(capturedBitmap);
                    }
                } else {
                    activity.showCapturedThumbnail(capturedBitmap);
                }
                GLRender render = activity.glRender;
                // FrameUpdater is queued on the render thread before the controller is refreshed
                // here, and the next render-thread runnable is queued after FrameUpdater.
                render.runOnRenderThread(new FrameUpdater(render));
                activity.cameraController.refresh();
                GLRender currentRender = activity.glRender;
                currentRender.runOnRenderThread(new Runnable() {

                    public final void run() {
                        // Returns to the UI thread from the render thread, because everything
                        // below touches views.
                        activity.runOnUiThread(new Runnable() {

                            public final void run() {
                                MiMainActivity.hideControlsPanels(activity);
                                activity.loadLatestThumbnail();
                                // With the pro panel visible, zoom state and bottom panels are
                                // reset, and tabThreeLayout is hidden for the front camera and
                                // shown for the back one; otherwise the next check hides the pro
                                // panels.
                                if (activity.isProPanelVisible()) {
                                    MiMainActivity.refreshZoomState(activity);
                                    activity.resetBottomPanels();
                                    if (activity.glRender.isFrontCamera) {
                                        activity.tabThreeLayout.setVisibility(View.GONE);
                                    } else {
                                        activity.tabThreeLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                                if (!activity.isProPanelVisible()) {
                                    MiMainActivity.hideProPanels(activity);
                                }
                                // The closing work is deferred through glRender.schedule, and its
                                // runnable measures the time since lastCaptureTime to decide
                                // whether to wait longer.
                                activity.glRender.schedule(5, new Runnable() {

                                    public final void run() {
                                        long l;
                                        l = System.currentTimeMillis() - activity.lastCaptureTime;
                                        // Keep the capture overlay up for at least one second after the shot
                                        if (l < 1000L) {
                                            activity.runOnUiThread(new Runnable() {

                                                public final void run() {
                                                    // The remaining wait is 1000 - l, so 300 ms elapsed
                                                    // posts the closing work 700 ms later, keeping the
                                                    // mask visible for a full second after the capture.
                                                    activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                        public final void run() {
                                                            // Closing work: reapply camera params when present,
                                                            // adjust the preview layout, drop the mask and, with
                                                            // the pro panel hidden, update the camera mode; the
                                                            // immediate branch below repeats these steps.
                                                            if (activity.cameraController.cameraParams != null) {
                                                                activity.cameraController.cameraParams.applyParams();
                                                            }
                                                            activity.controller.adjustPreviewLayout();
                                                            activity.maskLayout.setVisibility(View.GONE);
                                                            if (!activity.isProPanelVisible()) {
                                                                activity.updateCameraMode();
                                                            }
                                                            // wasFoodModeActive carries food mode across the
                                                            // switch: on the front camera, panorama mode exits
                                                            // food mode and sets the flag, while any other mode
                                                            // clears it; on the back camera a set flag re-enters
                                                            // food mode.
                                                            if (activity.glRender.isFrontCamera) {
                                                                if (MiMainActivity.isPanoramaMode()) {
                                                                    activity.exitFoodMode();
                                                                    activity.wasFoodModeActive = true;
                                                                } else {
                                                                    activity.wasFoodModeActive = false;
                                                                }
                                                            } else if (activity.wasFoodModeActive) {
                                                                activity.enterFoodMode();
                                                            }
                                                            // Tilt-shift and tilt-line are turned off now and
                                                            // back on 200 ms later, and each re-enable checks
                                                            // the controller again because it may have become
                                                            // null by then.
                                                            if (activity.isTiltShiftOn() && activity.cameraController != null) {
                                                                activity.cameraController.setTiltShiftEnabled(false);
                                                                activity.getWindow().getDecorView().postDelayed(new Runnable() {

                                                                    public final void run() {
                                                                        if (activity.cameraController != null) {
                                                                            activity.cameraController.setTiltShiftEnabled(true);
                                                                        }
                                                                    }
                                                                }, 200L);
                                                            }
                                                            if (activity.isTiltLineShift() && activity.cameraController != null) {
                                                                activity.cameraController.setTiltLineEnabled(false);
                                                                activity.getWindow().getDecorView().postDelayed(new Runnable() {

                                                                    public final void run() {
                                                                        if (activity.cameraController != null) {
                                                                            activity.cameraController.setTiltLineEnabled(true);
                                                                        }
                                                                    }
                                                                }, 200L);
                                                            }
                                                            MiMainActivity.updateFocusIndicator(activity);
                                                            // After 200 ms, in shooting mode 5 the tip layout is
                                                            // made fully opaque when the lens zoom is not
                                                            // visible, or otherwise the zoom icon is shown; zoom
                                                            // lens visibility is then updated in every mode.
                                                            activity.getWindow().getDecorView().postDelayed(new Runnable() {

                                                                public final void run() {
                                                                    if (ShootingModeIndicator.getMode() == 5) {
                                                                        if (!activity.isLensZoomVisible) {
                                                                            activity.findViewById(R.id.tip_layout).setAlpha(1.0F);
                                                                        } else if (activity.zoomIcon != null) {
                                                                            activity.zoomIcon.setVisibility(View.VISIBLE);
                                                                        }
                                                                    }
                                                                    activity.updateZoomLensVisibility();
                                                                }
                                                            }, 200L);
                                                        }
                                                    }, 1000L - l);
                                                }
                                            });
                                            // Returning here keeps the immediate closing work
                                            // below from also running.
                                            return;
                                        }
                                        // Reached when 1000 ms or more have passed since
                                        // lastCaptureTime, so the closing work runs on the UI
                                        // thread with no added delay.
                                        activity.runOnUiThread(new Runnable() {

                                            public final void run() {
                                                if (activity.cameraController.cameraParams != null) {
                                                    activity.cameraController.cameraParams.applyParams();
                                                }
                                                activity.controller.adjustPreviewLayout();
                                                activity.maskLayout.setVisibility(View.GONE);
                                                if (!activity.isProPanelVisible()) {
                                                    activity.updateCameraMode();
                                                }
                                                if (activity.glRender != null) {
                                                    if (activity.glRender.isFrontCamera) {
                                                        if (MiMainActivity.isPanoramaMode()) {
                                                            activity.exitFoodMode();
                                                            activity.wasFoodModeActive = true;
                                                        } else {
                                                            activity.wasFoodModeActive = false;
                                                        }
                                                    } else if (activity.wasFoodModeActive) {
                                                        activity.enterFoodMode();
                                                    }
                                                }
                                                if (activity.isTiltShiftOn() && activity.cameraController != null) {
                                                    activity.cameraController.setTiltShiftEnabled(false);
                                                    activity.getWindow().getDecorView().postDelayed(new Runnable() {

                                                        public final void run() {
                                                            if (activity.cameraController != null) {
                                                                activity.cameraController.setTiltShiftEnabled(true);
                                                            }
                                                        }
                                                    }, 200L);
                                                }
                                                if (activity.isTiltLineShift() && activity.cameraController != null) {
                                                    activity.cameraController.setTiltLineEnabled(false);
                                                    activity.getWindow().getDecorView().postDelayed(new Runnable() {

                                                        public final void run() {
                                                            if (activity.cameraController != null) {
                                                                activity.cameraController.setTiltLineEnabled(true);
                                                            }
                                                        }
                                                    }, 200L);
                                                }
                                                MiMainActivity.updateFocusIndicator(activity);
                                                activity.getWindow().getDecorView().postDelayed(new Runnable() {

                                                    public final void run() {
                                                        if (ShootingModeIndicator.getMode() == 5) {
                                                            if (!activity.isLensZoomVisible) {
                                                                activity.findViewById(R.id.tip_layout).setAlpha(1.0F);
                                                            } else if (activity.zoomIcon != null) {
                                                                activity.zoomIcon.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                        activity.updateZoomLensVisibility();
                                                    }
                                                }, 200L);
                                            }
                                        });
                                    }
                                }, null);
                                // These bottom bar, flash and video size updates run in this same
                                // UI pass right after the closing work is handed to
                                // glRender.schedule, without waiting for it.
                                MiMainActivity.alignBottomBarStatic(activity);
                                activity.alignBottomBar();
                                MiMainActivity.updateFlashButtons(activity);
                                activity.refreshVideoSizeIcons();
                            }
                        });
                    }

                });
            }
        });
    }
}
