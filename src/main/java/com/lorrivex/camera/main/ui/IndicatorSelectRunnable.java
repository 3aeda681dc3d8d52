/*
 * Applies the deferred camera-side work for a selected shooting mode. For each index it may
 * refresh setting states or apply a ratio, then calls the matching MiMainActivity select hook,
 * hides the collage layout for modes 2 to 5 and updates the static mode flags in MiApplication. It
 * reaches the activity only through the listener that created it. So the activity's flags are read
 * when the runnable runs, not when it was posted.
 */
package com.lorrivex.camera.main.ui;

import android.os.Message;

/**
 * Runs the second half of a mode selection. IndicatorViewStatusListener.onIndicatorSelected posts it with
 * the same index after making its immediate view changes. Indices 0 to 5 match that switch, and
 * any other index does nothing.
 */
final class IndicatorSelectRunnable implements Runnable {
    final IndicatorViewStatusListener listener;
    /**
     * The mode index is fixed when the runnable is posted and run never re-reads the indicator, so
     * each later selection needs its own runnable.
     */
    final int index;

    IndicatorSelectRunnable(IndicatorViewStatusListener listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public final void run() {
        // Every handled case ends by setting both MiApplication.shortVideoMode and videoMode, so
        // the flags follow the last index run here. Only 0 leaves short-video mode on, and only 1
        // leaves video mode on.
        switch (index) {
            // Only cases 0 and 1 send a Message, each a fresh pooled instance with what set to 1,
            // to messageHandler before their select hook.
            case 0:
                Message hdrMessage = Message.obtain();
                hdrMessage.what = 1;
                this.listener.activity.messageHandler.sendMessage(hdrMessage);
                // The HDR and focus cases refresh setting states only while their own flag is off,
                // then enable the mode either way.
                if (!this.listener.activity.isIsoOn) {
                    MiMainActivity.refreshSettingStates(this.listener.activity);
                }
                MiMainActivity.selectIso(this.listener.activity);
                MiApplication.shortVideoMode = true;
                MiApplication.videoMode = false;
                break;
            case 1:
                Message focusMessage = Message.obtain();
                focusMessage.what = 1;
                this.listener.activity.messageHandler.sendMessage(focusMessage);
                if (!this.listener.activity.isFocusOn) {
                    MiMainActivity.refreshSettingStates(this.listener.activity);
                }
                MiMainActivity.selectFocus(this.listener.activity);
                MiApplication.videoMode = true;
                MiApplication.shortVideoMode = false;
                break;
            case 2:
                // exitFoodMode is skipped if either tilt-shift check returns true.
                if(!this.listener.activity.isTiltShiftOn() && !this.listener.activity.isTiltLineShift()){
                    this.listener.activity.exitFoodMode();
                }
                // Modes 2 and 4 close the pro panel when it is visible, and the other modes leave
                // it alone.
                if (this.listener.activity.isProPanelVisible()) {
                    this.listener.activity.onProModeOff();
                }
                // Only MiApplication.squareRatioSupported depends on what setRatio("1x1") returns: false when
                // it returns false, true otherwise. The ratio selection, layout update and mode UI
                // update run in both branches.
                if (!this.listener.activity.cameraController.setRatio("1x1")) {
                    MiApplication.squareRatioSupported = false;
                    if (!this.listener.activity.isShutterOn) {
                        MiMainActivity.applyRatio(this.listener.activity, "1x1");
                    }
                    MiMainActivity.selectShutter(this.listener.activity);
                    this.listener.activity.hideCollageLayout();
                } else {
                    MiApplication.squareRatioSupported = true;
                    if (!this.listener.activity.isShutterOn) {
                        MiMainActivity.applyRatio(this.listener.activity, "1x1");
                    }
                    MiMainActivity.selectShutter(this.listener.activity);
                    this.listener.activity.hideCollageLayout();
                }
                MiApplication.videoMode = false;
                MiApplication.shortVideoMode = false;
                break;
            case 3:
                // As in case 2, the ratio is applied only while isAwbOn is false, then selectAwb
                // runs either way. Cases 4 and 5 follow the same pattern with isSaturationOn and
                // isContrastOn.
                if (!this.listener.activity.isAwbOn) {
                    MiMainActivity.applyRatio(this.listener.activity, "4x3");
                }
                MiMainActivity.selectAwb(this.listener.activity);
                this.listener.activity.hideCollageLayout();
                MiApplication.videoMode = false;
                MiApplication.shortVideoMode = false;
                break;
            case 4:
                if (this.listener.activity.isProPanelVisible()) {
                    this.listener.activity.onProModeOff();
                }
                // onFoodModeClick runs after the pro panel is closed and before the 4x3 ratio and
                // selectSaturation, so the food-mode change comes first.
                this.listener.activity.onFoodModeClick();
                if (!this.listener.activity.isSaturationOn) {
                    MiMainActivity.applyRatio(this.listener.activity, "4x3");
                }
                MiMainActivity.selectSaturation(this.listener.activity);
                this.listener.activity.hideCollageLayout();
                MiApplication.videoMode = false;
                MiApplication.shortVideoMode = false;
                break;
            case 5:
                // Mode 5 restores full opacity on the mode strip, top bar and bottom bar. A zero
                // duration makes alpha 1.0 take effect on start with no visible fade.
                this.listener.activity.exitFoodMode();
                this.listener.activity.findViewById(R.id.modes_view).animate().alpha(1.0F).setDuration(0L).start();
                this.listener.activity.topBar.animate().alpha(1.0F).setDuration(0L).start();
                this.listener.activity.bottomControlsBar.animate().alpha(1.0F).setDuration(0L).start();
                MiMainActivity.resetNightIcons(this.listener.activity);
                if (!this.listener.activity.isContrastOn) {
                    MiMainActivity.applyRatio(this.listener.activity, "4x3");
                }
                MiMainActivity.selectContrast(this.listener.activity);
                this.listener.activity.hideCollageLayout();
                MiApplication.videoMode = false;
                MiApplication.shortVideoMode = false;
                break;
            // Any other index changes no state, including the MiApplication mode flags, so those
            // keep the values left by the previous run.
            default:
                break;
        }
    }
}
