/*
 * Shows the blurred preview snapshot and, unless ShootingModeIndicator.locked is set, readies the
 * controls for the current shooting mode before the mode switch. It puts MainHandler's bitmap into
 * the given ImageView, makes preview_overlay visible, reads the mode and runs that mode's case. It
 * then posts ModeSwitchRunnable with the same mode on indicatorView after 100 ms. When locked,
 * only the bitmap and overlay change and no switch is posted.
 */
package com.lorrivex.camera.main.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lorrivex.camera.main.indicator.ShootingModeIndicator;

final class ThumbnailRunnable implements Runnable {
    final MainHandler handler;
    /**
     * Blurred quarter-size copy of captureBitmap built by MainHandler.
     */
    final Bitmap bitmap;
    final ImageView view;

    ThumbnailRunnable(MainHandler mainHandler, ImageView imageView, Bitmap bitmap) {
        this.handler = mainHandler;
        this.view = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // Delay in milliseconds before ModeSwitchRunnable runs; it is raised to 150 below when the
        // mode is 5.
        long delay = 100;
        this.view.setImageBitmap(this.bitmap);
        this.handler.activity.findViewById(R.id.preview_overlay).setVisibility(View.VISIBLE);
        // Read once and passed on, so the case chosen here and the ModeSwitchRunnable case match.
        int mode = ShootingModeIndicator.getMode();
        if (!ShootingModeIndicator.locked) {
            switch (mode) {
                case 0:
                    if (this.handler.activity.isOverlayVisible()) {
                        this.handler.activity.hideOverlayViews();
                    }
                    if (this.handler.activity.hideControls != null) {
                        this.handler.activity.hideControls.setVisibility(View.GONE);
                    }
                    // colorTempLayout is shown only when it exists, dualMode is off and
                    // cameraSwitchButton is not selected. Modes 0 to 3 share this rule, while
                    // modes 4 and 5 make it invisible.
                    if (!(this.handler.activity.colorTempLayout == null || this.handler.activity.dualMode || this.handler.activity.cameraSwitchButton.isSelected())) {
                        this.handler.activity.colorTempLayout.setVisibility(View.VISIBLE);
                    }
                    // Modes 0 and 1 call toggleCaptureState only when isCapturing is false; modes
                    // 2 to 5 call it only when isCapturing is true.
                    if (!this.handler.activity.isCapturing) {
                        MiMainActivity.toggleCaptureState(this.handler.activity);
                    }
                    // With collageMode set, the collage indicator is hidden, its state cleared and
                    // the controller's collage mode set to 0; mode 1 does the same.
                    if (this.handler.activity.collageMode) {
                        this.handler.activity.collageIndicator.setVisibility(View.GONE);
                        MiMainActivity.clearCollageState(this.handler.activity);
                        this.handler.activity.cameraController.setCollageMode(0);
                    }
                    // With isRecording set, recording stops on the GL renderer, the HDR button is
                    // re-enabled and the filter panel is hidden and reset. toggleCaptureState is
                    // then called once more, whether or not the call above ran.
                    if (this.handler.activity.isRecording) {
                        if (this.handler.activity.isRecording) {
                            this.handler.activity.glRender.stopRecording();
                            this.handler.activity.enableHdrButton();
                        }
                        this.handler.activity.hideFilterPanel();
                        MiMainActivity.resetFilterState(this.handler.activity);
                        MiMainActivity.toggleCaptureState(this.handler.activity);
                        break;
                    }
                    break;
                case 1:
                    // Mode 1 calls resetColorTempButton first. It then follows mode 0 except that
                    // it has no recording branch and resets brightness when ignoreUpdate is set.
                    this.handler.activity.resetColorTempButton();
                    if (this.handler.activity.isOverlayVisible()) {
                        this.handler.activity.hideOverlayViews();
                    }
                    if (this.handler.activity.hideControls != null) {
                        this.handler.activity.hideControls.setVisibility(View.GONE);
                    }
                    if (!(this.handler.activity.colorTempLayout == null || this.handler.activity.dualMode || this.handler.activity.cameraSwitchButton.isSelected())) {
                        this.handler.activity.colorTempLayout.setVisibility(View.VISIBLE);
                    }
                    if (!this.handler.activity.isCapturing) {
                        MiMainActivity.toggleCaptureState(this.handler.activity);
                    }
                    if (this.handler.activity.collageMode) {
                        this.handler.activity.collageIndicator.setVisibility(View.GONE);
                        MiMainActivity.clearCollageState(this.handler.activity);
                        this.handler.activity.cameraController.setCollageMode(0);
                    }
                    if (this.handler.activity.ignoreUpdate) {
                        MiMainActivity.resetBrightness(this.handler.activity);
                        break;
                    }
                    break;
                case 2:
                    if (this.handler.activity.isOverlayVisible()) {
                        this.handler.activity.hideOverlayViews();
                    }
                    // Mode 2 shows hdrButton and hides hideControls, and skips the collage and
                    // recording handling of modes 0 and 1.
                    this.handler.activity.resetColorTempButton();
                    if (this.handler.activity.hdrButton != null) {
                        this.handler.activity.hdrButton.setVisibility(View.VISIBLE);
                    }
                    if (this.handler.activity.hideControls != null) {
                        this.handler.activity.hideControls.setVisibility(View.GONE);
                    }
                    if (!(this.handler.activity.colorTempLayout == null || this.handler.activity.dualMode || this.handler.activity.cameraSwitchButton.isSelected())) {
                        this.handler.activity.colorTempLayout.setVisibility(View.VISIBLE);
                    }
                    if (this.handler.activity.isCapturing) {
                        MiMainActivity.toggleCaptureState(this.handler.activity);
                        break;
                    }
                    break;
                case 3:
                    this.handler.activity.resetColorTempButton();
                    if (this.handler.activity.isOverlayVisible()) {
                        this.handler.activity.hideOverlayViews();
                    }
                    if (this.handler.activity.hdrButton != null) {
                        this.handler.activity.hdrButton.setVisibility(View.VISIBLE);
                    }
                    if (this.handler.activity.hideControls != null) {
                        // Mode 3 is the only mode that makes hideControls visible; like mode 1, it
                        // also resets brightness when ignoreUpdate is set.
                        this.handler.activity.hideControls.setVisibility(View.VISIBLE);
                    }
                    if (!(this.handler.activity.colorTempLayout == null || this.handler.activity.dualMode || this.handler.activity.cameraSwitchButton.isSelected())) {
                        this.handler.activity.colorTempLayout.setVisibility(View.VISIBLE);
                    }
                    if (this.handler.activity.isCapturing) {
                        MiMainActivity.toggleCaptureState(this.handler.activity);
                    }
                    if (this.handler.activity.ignoreUpdate) {
                        MiMainActivity.resetBrightness(this.handler.activity);
                        break;
                    }
                    break;
                case 4:
                    // Mode 4 is the only mode that hides hdrButton. Like mode 0 it skips
                    // resetColorTempButton, and it makes colorTempLayout invisible whatever
                    // dualMode holds.
                    if (this.handler.activity.hdrButton != null) {
                        this.handler.activity.hdrButton.setVisibility(View.GONE);
                    }
                    if (this.handler.activity.hideControls != null) {
                        this.handler.activity.hideControls.setVisibility(View.GONE);
                    }
                    if (this.handler.activity.colorTempLayout != null) {
                        this.handler.activity.colorTempLayout.setVisibility(View.INVISIBLE);
                    }
                    if (this.handler.activity.isCapturing) {
                        MiMainActivity.toggleCaptureState(this.handler.activity);
                        break;
                    }
                    break;
                case 5:
                    // Mode 5 matches mode 4 except that it calls resetColorTempButton and shows
                    // hdrButton.
                    this.handler.activity.resetColorTempButton();
                    if (this.handler.activity.hdrButton != null) {
                        this.handler.activity.hdrButton.setVisibility(View.VISIBLE);
                    }
                    if (this.handler.activity.hideControls != null) {
                        this.handler.activity.hideControls.setVisibility(View.GONE);
                    }
                    if (this.handler.activity.colorTempLayout != null) {
                        this.handler.activity.colorTempLayout.setVisibility(View.INVISIBLE);
                    }
                    if (this.handler.activity.isCapturing) {
                        MiMainActivity.toggleCaptureState(this.handler.activity);
                        break;
                    }
                    break;
            }
            // getMode() is read again rather than using mode, so the 150 ms delay follows the
            // indicator's value at this moment.
            if (ShootingModeIndicator.getMode() == 5) {
                delay = 150;
            }
            this.handler.activity.indicatorView.postDelayed(new ModeSwitchRunnable(this, mode), delay);
        }
    }
}
