/*
 * Turns page gestures from GlEssentialController into activity changes. A full swipe always clears
 * the toast and timer label, then calls changeCameraMode unless isTransitioning or isRecording is
 * set. Scroll callbacks move the mode indicator one step within indexes 0 to 5, and never in dual
 * mode. Each start and end call sets fastSwitching before refreshModeIndicator runs, so the
 * refresh sees the new value.
 */
package com.lorrivex.camera.main.ui;

import com.lorrivex.camera.main.glessential.GlEssentialController;
import com.lorrivex.camera.main.indicator.ShootingModeIndicator;
import com.umeng.analytics.MobclickAgent;

/**
 * Swipes change the camera mode. Scroll callbacks step the mode indicator.
 */
final class PreviewCallback implements GlEssentialController.PreviewPageListener {
    final MiMainActivity activity;

    PreviewCallback(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSwipeLeft() {
        // The toast and timer label are cleared even when the swipe is then ignored.
        this.activity.cancelToast();
        this.activity.hideTimerLabel();
        // Swipes are ignored while a transition or a load is in progress. Left passes 1 and right
        // passes 2.
        if (!GlEssentialController.isTransitioning && !this.activity.isRecording) {
            MiMainActivity.changeCameraMode(this.activity, 1);
        }
    }

    @Override
    public final void onSwipeRight() {
        this.activity.cancelToast();
        this.activity.hideTimerLabel();
        if (!GlEssentialController.isTransitioning && !this.activity.isRecording) {
            MiMainActivity.changeCameraMode(this.activity, 2);
        }
    }

    @Override
    public final void onScrollPreviousStart() {
        // Previous only works above index 0 and next only below index 5. Dual mode disables both.
        // Start calls clear fastSwitching and pass true.
        if (ShootingModeIndicator.getMode() > 0 && !this.activity.dualMode) {
            this.activity.fastSwitching = false;
            // The refresh runs after fastSwitching is written, and the indicator moves only
            // afterwards.
            MiMainActivity.refreshModeIndicator(this.activity);
            this.activity.indicatorView.selectPrevious(true);
        }

    }

    @Override
    public final void onScrollPreviousEnd() {
        // End calls set fastSwitching, pass false and log the same analytics key, trailing space
        // included.
        if (ShootingModeIndicator.getMode() > 0 && !this.activity.dualMode) {
            this.activity.fastSwitching = true;
            MiMainActivity.refreshModeIndicator(this.activity);
            this.activity.indicatorView.selectPrevious(false);
            MobclickAgent.onEvent(this.activity, "page_fast_switch ");
        }

    }

    @Override
    public final void onScrollNextStart() {
        // Index 5 is the last step: from 4 a next scroll can move to 5, and at 5 the call does
        // nothing.
        if (ShootingModeIndicator.getMode() < 5 && !this.activity.dualMode) {
            this.activity.fastSwitching = false;
            MiMainActivity.refreshModeIndicator(this.activity);
            this.activity.indicatorView.selectNext(true);
        }

    }

    @Override
    public final void onScrollNextEnd() {
        // Uses the same bounds as the start call, so a start and an end at the same index either
        // both run or both skip.
        if (ShootingModeIndicator.getMode() < 5 && !this.activity.dualMode) {
            this.activity.fastSwitching = true;
            MiMainActivity.refreshModeIndicator(this.activity);
            this.activity.indicatorView.selectNext(false);
            MobclickAgent.onEvent(this.activity, "page_fast_switch ");
        }

    }
}
