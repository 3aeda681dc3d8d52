/*
 * Receives taps on the camera preview and the panel slide-out event, and turns them into UI and
 * focus actions on the activity. A tap first passes a click guard and clears the toast and timer
 * label. It is then taken by the first matching case: an open popup, dual mode, a selected beauty
 * button, the touch-to-record setting, or a hit on a rectangle built from four static fields of
 * the activity. Otherwise it maps the touch into camera coordinates, sets a focus area while
 * holding the camera params lock, restores the focus mode, and slides the bars away once, guarded
 * by the shared isLensZoomVisible flag.
 */
package com.lorrivex.camera.main.ui;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import com.lorrivex.camera.main.camera.CameraParams;
import com.lorrivex.camera.main.glessential.GlEssentialController;
import com.lorrivex.camera.main.util.ClickGuard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Handles preview taps. Each branch returns once its action is taken, so the order of checks
 * decides which action wins.
 */
final class CaptureCallback implements GlEssentialController.PreviewTouchListener {
    /**
     * Every piece of state this callback reads or changes lives on this activity, including its
     * static fields.
     */
    final MiMainActivity activity;

    CaptureCallback(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPreviewTouch(MotionEvent event) {
        // While the guard blocks, the tap does nothing at all, and the toast and timer label are
        // left as they are.
        if (!ClickGuard.isBlocked(this.activity.cacheDirPath)) {
            // These two run before the popup check, so even a tap that only closes the popup
            // clears the toast and the timer label.
            this.activity.cancelToast();
            this.activity.hideTimerLabel();
            // An open popup takes the tap: it is only hidden, and no focus or recording happens.
            if (this.activity.popupLayout == null || this.activity.popupLayout.getVisibility() != View.VISIBLE) {
                // In dual mode a tap only hides the bottom bar and may reset the panel. With
                // "touch_on" it returns before the beauty check.
                if (this.activity.dualMode) {
                    // The bottom bar is hidden on every dual-mode tap, before any of the returns
                    // below.
                    this.activity.hideBottomBar();
                    if (this.activity.settingStates.get(2).equals("touch_on")) {
                        return;
                    }

                    if (this.activity.beautyButton.isSelected()) {
                        this.activity.resetPanelState();
                        return;
                    }

                    // Dual mode always ends the tap here, so no focus, recording or bar animation
                    // happens in it.
                    return;
                }

                // Outside dual mode the beauty check comes before touch-to-record, so while the
                // beauty button is selected a tap only resets the panel.
                if (this.activity.beautyButton.isSelected()) {
                    this.activity.resetPanelState();
                    return;
                }

                // Outside dual mode, "touch_on" in setting slot 2 makes a tap start recording
                // instead of focusing.
                if (this.activity.settingStates.get(2).equals("touch_on")) {
                    this.activity.startVideoRecording();
                    return;
                }

                // Raw view coordinates, used both for the rectangle hit test and as the source
                // point for camera mapping.
                float touchX = event.getX();
                float touchY = event.getY();
                // The hit rect comes from four static values. After a handled hit they are zeroed,
                // which leaves an empty RectF that contains no point until they are set again.
                this.activity.focusRect.set(MiMainActivity.previewOffsetX,
                        MiMainActivity.focusValue, MiMainActivity.focusRegionR, MiMainActivity.previewScaleY);
                // RectF.contains needs left <= x < right and top <= y < bottom. Example: with
                // values 100, 200, 300, 400, a tap at (150, 250) is a hit, while (300, 250) misses
                // because the right edge is excluded.
                if (this.activity.focusRect.contains(touchX, touchY)) {
                    // While capturing, a tap inside the rect is swallowed and the static values
                    // are kept.
                    if (!this.activity.isCapturing) {
                        // handleFocusTap runs before the zeroing. Once the values are cleared, a
                        // second tap at the same spot falls through to ordinary focus below.
                        this.activity.handleFocusTap();
                        MiMainActivity.previewOffsetX = 0.0F;
                        MiMainActivity.focusValue = 0.0F;
                        MiMainActivity.focusRegionR = 0.0F;
                        MiMainActivity.previewScaleY = 0.0F;
                        MobclickAgent.onEvent(this.activity, "focus_click_photo");
                    }

                    return;
                }

                // The params are read once into a local. When they are null the whole focus step
                // is skipped, but the bar-hiding block at the end still runs.
                CameraParams params = this.activity.cameraController.cameraParams;
                if (params != null) {
                    // The params monitor is held across the readiness check, the focus update and
                    // the focus-mode restore.
                    synchronized (params) {
                        // When the params are not ready, neither focus nor the focus-mode restore
                        // runs, though the bars are still hidden afterwards.
                        if (params.isReady) {
                            MobclickAgent.onEvent(this.activity, "main_click_screen");

                            try {
                                // resetFocusState runs first, so any earlier focus state is
                                // cleared before the new area is set.
                                this.activity.cameraController.resetFocusState();
                                GlEssentialController controller = this.activity.cameraController;
                                // The controller's field is read again here. If it is null, the
                                // area step is skipped, but the focus-mode restore below still
                                // runs.
                                if (controller.cameraParams != null) {
                                    // Cleared first so that focusLocked stays false whenever
                                    // setFocusAreas rejects the new area or an exception
                                    // interrupts the block.
                                    controller.focusLocked = false;
                                    // The array is both the input and the output of mapPoints, so
                                    // after the mapping it holds camera coordinates.
                                    float[] point = {event.getX(), event.getY()};
                                    // Called before the inversion so that the matrix being
                                    // inverted is the one updated for this tap.
                                    controller.updateCameraMatrix();
                                    // Inverting the camera-to-preview matrix maps the touch from
                                    // view pixels into camera focus coordinates.
                                    controller.cameraToPreviewMatrix.invert(controller.previewToCameraMatrix);
                                    controller.previewToCameraMatrix.mapPoints(point);
                                    float cameraX = point[0];
                                    float cameraY = point[1];
                                    // 100x100 focus area around the touch point, kept inside the camera's -1000..1000 space
                                    Rect area = new Rect();
                                    // The int cast truncates toward zero, so 12.7 becomes 12 and
                                    // -12.7 becomes -12.
                                    int centerX = (int) cameraX;
                                    area.left = centerX - 50;
                                    area.right = centerX + 50;
                                    int centerY = (int) cameraY;
                                    area.top = centerY - 50;
                                    area.bottom = centerY + 50;
                                    // Clamping keeps the width at 100. Example: cameraX 980 gives
                                    // right 1030, so the area becomes 900..1000.
                                    if (area.left < -1000) {
                                        area.left = -1000;
                                        area.right = area.left + 100;
                                    } else if (area.right > 1000) {
                                        area.right = 1000;
                                        area.left = area.right - 100;
                                    }
                                    // Example: cameraY -980 gives top -1030, which is clamped to
                                    // -1000, so bottom becomes -900 and the height stays 100.
                                    if (area.top < -1000) {
                                        area.top = -1000;
                                        area.bottom = area.top + 100;
                                    } else if (area.bottom > 1000) {
                                        area.bottom = 1000;
                                        area.top = area.bottom - 100;
                                    }
                                    ArrayList<Camera.Area> areas = new ArrayList<>();
                                    // 1000 is the highest weight Camera.Area accepts (range
                                    // 1..1000).
                                    areas.add(new Camera.Area(area, 1000));
                                    // focusLocked and the stored focus point are set only when the
                                    // params accept the areas. finishFocus runs either way.
                                    if (controller.cameraParams.setFocusAreas(areas)) {
                                        controller.focusLocked = true;
                                        // The stored focus point is in view pixels from the event,
                                        // not the mapped camera coordinates.
                                        controller.focusX = (int) event.getX();
                                        controller.focusY = (int) event.getY();
                                    }
                                    controller.finishFocus();
                                }
                            } catch (RuntimeException e) {
                                // The exception message is reported as an analytics event, and
                                // execution continues to the focus-mode restore.
                                MobclickAgent.onEvent(this.activity, "camera_release_focus",
                                        e.getMessage());
                            }

                            // Focus mode is restored only when the render is not locked and the
                            // app is not in dual, pro panel, switching or panorama mode. Failures
                            // are ignored.
                            if (!this.activity.glRender.focusLocked) {
                                try {
                                    if (!this.activity.dualMode && !this.activity.isProPanelVisible()
                                            && !this.activity.cameraController.isSwitching
                                            && !MiMainActivity
                                            .isPanoramaMode()) {
                                        MiMainActivity.resumeFocusMode(this.activity);
                                    }
                                } catch (RuntimeException e) {
                                    ;
                                }
                            }
                        }
                    }
                }

                // Same hide sequence as onPanelSlideOut. Setting isLensZoomVisible stops it from
                // running again until the flag is cleared.
                if (this.activity.topBar != null && this.activity.bottomControlsBar != null
                        && this.activity.zoomIcon != null && !this.activity.isLensZoomVisible) {
                    // The height is read once and used both as the top bar's target offset and as
                    // the bottom bar's shift.
                    float height = this.activity.topBar.getHeight();
                    ObjectAnimator animator = ObjectAnimator.ofFloat(this.activity.topBar,
                            "translationY", 0.0F, height);
                    animator.setDuration(300L);
                    animator.start();
                    // A listener added after start still receives onAnimationEnd.
                    animator.addListener(new ZoomIconShowListener(this));
                    // All three panels are reset and all three tabs deselected, so none stays open
                    // once the bars move.
                    this.activity.resetPanelOne();
                    this.activity.resetPanelTwo();
                    this.activity.resetPanelThree();
                    this.activity.deselectTabOne();
                    this.activity.deselectTabTwo();
                    this.activity.deselectTabThree();
                    this.activity.hintText.setVisibility(View.INVISIBLE);
                    this.activity.touchFrame.setVisibility(View.INVISIBLE);
                    this.activity.isLensZoomVisible = true;
                    // The bottom bar moves down by the top bar's height in 100 ms, while the top
                    // bar takes 300 ms.
                    this.activity.bottomControlsBar.animate().translationYBy(height).alpha(1.0F).setDuration(100L)
                            .start();
                }

            } else {
                // GONE rather than INVISIBLE, so the popup also stops taking layout space; the
                // next tap then reaches the cases above.
                this.activity.popupLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs the same hide sequence as the end of onPreviewTouch, guarded by the same
     * isLensZoomVisible flag. So whichever of the two runs first does the work, and the other does
     * nothing until the flag is cleared.
     */
    @Override
    public final void onPanelSlideOut() {
        if (this.activity.topBar != null && this.activity.bottomControlsBar != null
                && this.activity.zoomIcon != null && !this.activity.isLensZoomVisible) {
            float height = this.activity.topBar.getHeight();
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.activity.topBar, "translationY",
                    0.0F, height);
            animator.setDuration(300L);
            animator.start();
            // This path ends with ZoomIconRestoreListener, whereas the tap path uses
            // ZoomIconShowListener.
            animator.addListener(new ZoomIconRestoreListener(this));
            this.activity.resetPanelOne();
            this.activity.resetPanelTwo();
            this.activity.resetPanelThree();
            this.activity.deselectTabOne();
            this.activity.deselectTabTwo();
            this.activity.deselectTabThree();
            this.activity.hintText.setVisibility(View.INVISIBLE);
            this.activity.touchFrame.setVisibility(View.INVISIBLE);
            this.activity.isLensZoomVisible = true;
            this.activity.bottomControlsBar.animate().translationYBy(height).alpha(1.0F).setDuration(100L).start();
        }
    }
}
