/*
 * Finishes a mode change for the mode ThumbnailRunnable captured, reaching the activity through
 * thumbnail.handler. Modes 0 and 1 send a what=1 message to messageHandler and select their own
 * setting. Modes 2 to 4 leave pro mode when its panel is visible, while mode 5 leaves food mode.
 * Modes 2 to 5 then set an aspect ratio and hide the collage layout. Most of these apply the ratio
 * only when the mode's own flag is off, then call the matching select method either way. Mode
 * values outside 0 to 5 do nothing.
 */
package com.lorrivex.camera.main.ui;

import android.os.Message;

/**
 * Second step of a mode change, run after ThumbnailRunnable's delay with the mode it read. Each
 * case applies that mode's settings and sets the global videoMode and shortVideoMode flags.
 */
final class ModeSwitchRunnable implements Runnable {
    /**
     * Back-reference used only to reach the activity through its handler.
     */
    final ThumbnailRunnable thumbnail;
    /**
     * Captured when ThumbnailRunnable ran and not re-read, so a later change of
     * ShootingModeIndicator does not alter which case runs.
     */
    final int mode;

    ModeSwitchRunnable(ThumbnailRunnable thumbnail, int mode) {
        this.thumbnail = thumbnail;
        this.mode = mode;
    }

    @Override
    public final void run() {
        Message msg;
        switch (mode) {
            case 0:
                // Message.obtain takes a message from the global pool. what=1 is the only field
                // set, and sendMessage queues it on messageHandler without delay.
                msg = Message.obtain();
                msg.what = 1;
                this.thumbnail.handler.activity.messageHandler.sendMessage(msg);
                // refreshSettingStates runs only when isIsoOn is false; selectIso runs in either
                // case. Mode 1 follows the same pattern with isFocusOn and selectFocus.
                if (!this.thumbnail.handler.activity.isIsoOn) {
                    MiMainActivity.refreshSettingStates(this.thumbnail.handler.activity);
                }
                MiMainActivity.selectIso(this.thumbnail.handler.activity);
                // Mode 0 is the only mode that sets shortVideoMode to true. Mode 1 is the only one
                // that sets videoMode to true.
                MiApplication.shortVideoMode = true;
                MiApplication.videoMode = false;
                return;
            case 1:
                msg = Message.obtain();
                msg.what = 1;
                this.thumbnail.handler.activity.messageHandler.sendMessage(msg);
                if (!this.thumbnail.handler.activity.isFocusOn) {
                    MiMainActivity.refreshSettingStates(this.thumbnail.handler.activity);
                }
                MiMainActivity.selectFocus(this.thumbnail.handler.activity);
                MiApplication.videoMode = true;
                MiApplication.shortVideoMode = false;
                return;
            case 2:
                // Food mode is left unless either tilt-shift check returns true.
                if (!(this.thumbnail.handler.activity.isTiltShiftOn() || this.thumbnail.handler.activity.isTiltLineShift())) {
                    this.thumbnail.handler.activity.exitFoodMode();
                }
                if (this.thumbnail.handler.activity.isProPanelVisible()) {
                    this.thumbnail.handler.activity.onProModeOff();
                }
                // squareRatioSupported records whether the controller supports 1x1. The 1x1 ratio and
                // settings are applied either way; the ratio is skipped only when isShutterOn is
                // set.
                if (!this.thumbnail.handler.activity.cameraController.setRatio("1x1")) {
                    MiApplication.squareRatioSupported = false;
                    if (!this.thumbnail.handler.activity.isShutterOn) {
                        MiMainActivity.applyRatio(this.thumbnail.handler.activity, "1x1");
                    }
                    MiMainActivity.selectShutter(this.thumbnail.handler.activity);
                    this.thumbnail.handler.activity.hideCollageLayout();
                    MiApplication.videoMode = false;
                    MiApplication.shortVideoMode = false;
                    return;
                }
                MiApplication.squareRatioSupported = true;
                if (!this.thumbnail.handler.activity.isShutterOn) {
                    MiMainActivity.applyRatio(this.thumbnail.handler.activity, "1x1");
                }
                MiMainActivity.selectShutter(this.thumbnail.handler.activity);
                this.thumbnail.handler.activity.hideCollageLayout();
                MiApplication.videoMode = false;
                MiApplication.shortVideoMode = false;
                return;
            case 3:
                if (this.thumbnail.handler.activity.isProPanelVisible()) {
                    this.thumbnail.handler.activity.onProModeOff();
                }
                // With the static isPaused set, the "fs" ratio is applied and selectAwb is
                // skipped.
                if (MiMainActivity.isPaused) {
                    MiMainActivity.applyRatio(this.thumbnail.handler.activity, "fs");
                    this.thumbnail.handler.activity.hideCollageLayout();
                    MiApplication.videoMode = false;
                    MiApplication.shortVideoMode = false;
                    return;
                }
                // Otherwise 4x3 is applied only when isAwbOn is false, and selectAwb runs in both
                // cases.
                if (!this.thumbnail.handler.activity.isAwbOn) {
                    MiMainActivity.applyRatio(this.thumbnail.handler.activity, "4x3");
                }
                MiMainActivity.selectAwb(this.thumbnail.handler.activity);
                this.thumbnail.handler.activity.hideCollageLayout();
                MiApplication.videoMode = false;
                MiApplication.shortVideoMode = false;
                return;
            case 4:
                if (this.thumbnail.handler.activity.isProPanelVisible()) {
                    this.thumbnail.handler.activity.onProModeOff();
                }
                // onFoodModeClick runs before the ratio step, so it happens on every switch to
                // mode 4, whatever isSaturationOn holds.
                this.thumbnail.handler.activity.onFoodModeClick();
                if (!this.thumbnail.handler.activity.isSaturationOn) {
                    MiMainActivity.applyRatio(this.thumbnail.handler.activity, "4x3");
                }
                MiMainActivity.selectSaturation(this.thumbnail.handler.activity);
                this.thumbnail.handler.activity.hideCollageLayout();
                MiApplication.videoMode = false;
                MiApplication.shortVideoMode = false;
                return;
            case 5:
                this.thumbnail.handler.activity.exitFoodMode();
                // A duration of 0 restores full opacity on the bottom scroll container, top bar
                // and bottom controls bar at once.
                this.thumbnail.handler.activity.findViewById(R.id.bottom_bar_scroll_container).animate().alpha(1.0f).setDuration(0).start();
                this.thumbnail.handler.activity.topBar.animate().alpha(1.0f).setDuration(0).start();
                this.thumbnail.handler.activity.bottomControlsBar.animate().alpha(1.0f).setDuration(0).start();
                MiMainActivity.resetNightIcons(this.thumbnail.handler.activity);
                // As in modes 3 and 4, 4x3 is applied only when the mode's own flag, here
                // isContrastOn, is false.
                if (!this.thumbnail.handler.activity.isContrastOn) {
                    MiMainActivity.applyRatio(this.thumbnail.handler.activity, "4x3");
                }
                MiMainActivity.selectContrast(this.thumbnail.handler.activity);
                this.thumbnail.handler.activity.hideCollageLayout();
                MiApplication.videoMode = false;
                MiApplication.shortVideoMode = false;
                break;
            default:
        }
    }
}
