/*
 * Handles the two kinds of events from the shooting-mode indicator view, for indices 0 to 5.
 * onIndicatorSelected makes the immediate view changes for the chosen mode (overlays,
 * hideControls, colorTempLayout, hdrButton, capture state, collage and recording). It then hands
 * the same index to IndicatorSelectRunnable for the camera-side work. onIndicatorClicked does both
 * halves at once itself: capture state, ratio, MiApplication mode flags and the select hook. Both
 * callbacks read and write fields of the one MiMainActivity they were built with.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

import com.lorrivex.camera.main.indicator.IndicatorView;
import com.lorrivex.camera.main.indicator.ShootingModeIndicator;

/**
 * Listener for the shooting-mode indicator. Both callbacks ignore every event until
 * ShootingModeIndicator.ready is set.
 */
final class IndicatorViewStatusListener implements IndicatorView.IndicatorListener {
    /**
     * Both callbacks change this activity's fields, and IndicatorSelectRunnable reads the activity
     * back through this field.
     */
    final MiMainActivity activity;

    IndicatorViewStatusListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIndicatorSelected(int index) {
        // Before ready is set, neither the view changes nor the follow-up runnable happen, so a
        // selection made then is dropped rather than delayed.
        if (ShootingModeIndicator.ready) {
            // These case numbers must match those in IndicatorSelectRunnable, which receives the
            // same index afterwards. Changing one switch without the other splits a mode's work
            // between two different modes.
            switch (index) {
                case 0:
                    // Only cases 0 to 3 hide overlays, and only when isOverlayVisible reports
                    // true. Cases 4 and 5 leave overlays as they are.
                    if (this.activity.isOverlayVisible()) {
                        this.activity.hideOverlayViews();
                    }
                    // The null checks on hideControls, colorTempLayout and hdrButton let each case
                    // carry on when that view was never set.
                    if (this.activity.hideControls != null) {
                        this.activity.hideControls.setVisibility(View.GONE);
                    }
                    // colorTempLayout is shown only when dual mode is off and the camera switch
                    // button is not selected. Cases 4 and 5 make it INVISIBLE without those
                    // checks, so it keeps its layout space.
                    if (this.activity.colorTempLayout != null && !this.activity.dualMode && !this.activity.cameraSwitchButton.isSelected()) {
                        this.activity.colorTempLayout.setVisibility(View.VISIBLE);
                    }
                    // Cases 0 and 1 call toggleCaptureState only when isCapturing is false. Cases
                    // 2 to 5 call it only when isCapturing is true.
                    if (!this.activity.isCapturing) {
                        MiMainActivity.toggleCaptureState(this.activity);
                    }
                    // Leaving collage mode hides its indicator, resets the collage state and puts
                    // the camera controller back to collage index 0.
                    if (this.activity.collageMode) {
                        this.activity.collageIndicator.setVisibility(View.GONE);
                        MiMainActivity.clearCollageState(this.activity);
                        // setCollageMode(0) runs after clearCollageState, so the controller is
                        // reset once the activity's collage state has been cleared.
                        this.activity.cameraController.setCollageMode(0);
                    }
                    // When isRecording is set, recording is stopped and enableHdrButton
                    // runs before the loading state and flags are reset. toggleCaptureState is
                    // then called again, whatever isCapturing was.
                    if (this.activity.isRecording) {
                        if (this.activity.isRecording) {
                            this.activity.cameraController.stopRecording();
                            this.activity.enableHdrButton();
                        }
                        // Hiding the filter panel and resetting filter state happen only on this
                        // recording path of case 0. Cases 1 to 5 never touch them.
                        this.activity.hideFilterPanel();
                        MiMainActivity.resetFilterState(this.activity);
                        // Worked case: with isCapturing false and isRecording true,
                        // toggleCaptureState is called twice, once above and once here.
                        MiMainActivity.toggleCaptureState(this.activity);
                        break;
                    }
                    break;
                case 1:
                    // Unlike case 0, case 1 resets the controls first and runs
                    // resetBrightness when ignoreUpdate is set.
                    this.activity.resetColorTempButton();
                    if (this.activity.isOverlayVisible()) {
                        this.activity.hideOverlayViews();
                    }
                    if (this.activity.hideControls != null) {
                        this.activity.hideControls.setVisibility(View.GONE);
                    }
                    if (this.activity.colorTempLayout != null && !this.activity.dualMode && !this.activity.cameraSwitchButton.isSelected()) {
                        this.activity.colorTempLayout.setVisibility(View.VISIBLE);
                    }
                    if (!this.activity.isCapturing) {
                        MiMainActivity.toggleCaptureState(this.activity);
                    }
                    if (this.activity.collageMode) {
                        this.activity.collageIndicator.setVisibility(View.GONE);
                        MiMainActivity.clearCollageState(this.activity);
                        this.activity.cameraController.setCollageMode(0);
                    }
                    // resetBrightness runs only in cases 1 and 3, and only when ignoreUpdate is
                    // set.
                    if (this.activity.ignoreUpdate) {
                        MiMainActivity.resetBrightness(this.activity);
                        break;
                    }
                    break;
                case 2:
                    if (this.activity.isOverlayVisible()) {
                        this.activity.hideOverlayViews();
                    }
                    // Case 2 resets colorTempButton after hiding overlays, while cases 1 and 3
                    // reset it before. Case 4 never resets it.
                    this.activity.resetColorTempButton();
                    if (this.activity.hdrButton != null) {
                        this.activity.hdrButton.setVisibility(View.VISIBLE);
                    }
                    if (this.activity.hideControls != null) {
                        this.activity.hideControls.setVisibility(View.GONE);
                    }
                    if (this.activity.colorTempLayout != null && !this.activity.dualMode && !this.activity.cameraSwitchButton.isSelected()) {
                        this.activity.colorTempLayout.setVisibility(View.VISIBLE);
                    }
                    // Worked case: selecting 2 with isCapturing true calls toggleCaptureState
                    // once, and selecting 2 again with it false skips the call.
                    if (this.activity.isCapturing) {
                        MiMainActivity.toggleCaptureState(this.activity);
                        break;
                    }
                    break;
                case 3:
                    this.activity.resetColorTempButton();
                    if (this.activity.isOverlayVisible()) {
                        this.activity.hideOverlayViews();
                    }
                    if (this.activity.hdrButton != null) {
                        this.activity.hdrButton.setVisibility(View.VISIBLE);
                    }
                    if (this.activity.hideControls != null) {
                        // Case 3 is the only one that shows hideControls. Every other case hides
                        // it.
                        this.activity.hideControls.setVisibility(View.VISIBLE);
                    }
                    if (this.activity.colorTempLayout != null && !this.activity.dualMode && !this.activity.cameraSwitchButton.isSelected()) {
                        this.activity.colorTempLayout.setVisibility(View.VISIBLE);
                    }
                    if (this.activity.isCapturing) {
                        MiMainActivity.toggleCaptureState(this.activity);
                    }
                    if (this.activity.ignoreUpdate) {
                        MiMainActivity.resetBrightness(this.activity);
                        break;
                    }
                    break;
                case 4:
                    // Case 4 hides the HDR button. Cases 2, 3 and 5 show it, and cases 0 and 1
                    // leave it as it was.
                    if (this.activity.hdrButton != null) {
                        // With hdrButton GONE in mode 4, the button gives up its layout space,
                        // unlike colorTempLayout below.
                        this.activity.hdrButton.setVisibility(View.GONE);
                    }
                    if (this.activity.hideControls != null) {
                        this.activity.hideControls.setVisibility(View.GONE);
                    }
                    if (this.activity.colorTempLayout != null) {
                        this.activity.colorTempLayout.setVisibility(View.INVISIBLE);
                    }
                    if (this.activity.isCapturing) {
                        MiMainActivity.toggleCaptureState(this.activity);
                        break;
                    }
                    break;
                case 5:
                    // Case 5 neither hides overlays nor touches collage or recording state. Only
                    // the HDR, hideControls, colorTempLayout and capture changes apply.
                    this.activity.resetColorTempButton();
                    if (this.activity.hdrButton != null) {
                        this.activity.hdrButton.setVisibility(View.VISIBLE);
                    }
                    if (this.activity.hideControls != null) {
                        this.activity.hideControls.setVisibility(View.GONE);
                    }
                    if (this.activity.colorTempLayout != null) {
                        this.activity.colorTempLayout.setVisibility(View.INVISIBLE);
                    }
                    if (this.activity.isCapturing) {
                        MiMainActivity.toggleCaptureState(this.activity);
                        break;
                    }
                    break;
                default:
                    break;
            }
            // A zero delay still defers the follow-up to a later pass of the view's message queue,
            // so the changes above are made before IndicatorSelectRunnable runs. It is posted for any
            // index once ready, including indices the runnable ignores.
            this.activity.indicatorView.postDelayed(new IndicatorSelectRunnable(this, index), 0L);
        }
    }

    /**
     * Unlike a selection, a click does its ratio, flag and select-hook work at once without
     * posting a runnable. It also sends no message to messageHandler and changes no view
     * visibility.
     */
    @Override
    public final void onIndicatorClicked(int index) {
        // As with selection, clicks before ready are dropped. With no default case, indices
        // outside 0 to 5 do nothing.
        if (ShootingModeIndicator.ready) {
            switch (index) {
                case 0:
                    // Capture toggling follows the same rule per index as in onIndicatorSelected.
                    if (!this.activity.isCapturing) {
                        MiMainActivity.toggleCaptureState(this.activity);
                    }
                    // Cases 0 and 1 reapply the current ratio. Case 2 forces "1x1" on both the
                    // camera controller and the activity, and cases 3 to 5 force "4x3".
                    MiMainActivity.applyRatio(this.activity, MiMainActivity.getCurrentRatio(this.activity));
                    // The flags are set before the selection hook runs, so the hook sees the new
                    // values.
                    MiApplication.shortVideoMode = true;
                    MiApplication.videoMode = false;
                    // selectIso is the hook for mode 0 and selectFocus for mode 1, the same pairs
                    // IndicatorSelectRunnable uses.
                    MiMainActivity.selectIso(this.activity);
                    break;
                case 1:
                    if (!this.activity.isCapturing) {
                        MiMainActivity.toggleCaptureState(this.activity);
                    }
                    // getCurrentRatio is read after any toggleCaptureState call, so the ratio
                    // reapplied is the one current at that point.
                    MiMainActivity.applyRatio(this.activity, MiMainActivity.getCurrentRatio(this.activity));
                    MiApplication.videoMode = true;
                    MiApplication.shortVideoMode = false;
                    MiMainActivity.selectFocus(this.activity);
                    break;
                case 2:
                    if (this.activity.isCapturing) {
                        MiMainActivity.toggleCaptureState(this.activity);
                    }
                    // setRatio's result is not read here, so squareRatioSupported keeps its old
                    // value. IndicatorSelectRunnable case 2, by contrast, sets it from the result.
                    this.activity.cameraController.setRatio("1x1");
                    // applyRatio runs even when the controller refused 1x1.
                    MiMainActivity.applyRatio(this.activity, "1x1");
                    MiApplication.videoMode = false;
                    MiApplication.shortVideoMode = false;
                    // As in the other modes, the flags are set before selectShutter, so the hook
                    // sees neither video mode set.
                    MiMainActivity.selectShutter(this.activity);
                    break;
                case 3:
                    if (this.activity.isCapturing) {
                        MiMainActivity.toggleCaptureState(this.activity);
                    }
                    // Modes 3 to 5 differ only in the select hook: selectAwb, selectSaturation or
                    // selectContrast.
                    MiMainActivity.applyRatio(this.activity, "4x3");
                    MiApplication.videoMode = false;
                    MiApplication.shortVideoMode = false;
                    MiMainActivity.selectAwb(this.activity);
                    break;
                case 4:
                    if (this.activity.isCapturing) {
                        MiMainActivity.toggleCaptureState(this.activity);
                    }
                    MiMainActivity.applyRatio(this.activity, "4x3");
                    MiApplication.videoMode = false;
                    MiApplication.shortVideoMode = false;
                    MiMainActivity.selectSaturation(this.activity);
                    break;
                case 5:
                    if (this.activity.isCapturing) {
                        MiMainActivity.toggleCaptureState(this.activity);
                    }
                    MiMainActivity.applyRatio(this.activity, "4x3");
                    MiApplication.videoMode = false;
                    MiApplication.shortVideoMode = false;
                    MiMainActivity.selectContrast(this.activity);
                    break;
            }
        }
    }
}
