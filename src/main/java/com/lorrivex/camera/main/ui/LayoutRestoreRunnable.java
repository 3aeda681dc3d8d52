/*
 * Restores the bars after a mode change; CollageNightRunnable posts it 100 ms after its menu
 * update. For mode 5 it sets the bar layout from isLensZoomVisible and hides the filter toggle.
 * For every other mode it shows the filter toggle and may click bottomPanel.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

import com.lorrivex.camera.main.indicator.ShootingModeIndicator;

final class LayoutRestoreRunnable implements Runnable {
    final CollageNightRunnable task;

    LayoutRestoreRunnable(CollageNightRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // restartPending is consumed here, so noise reduction is enabled once per reset.
        if (this.task.handler.activity.restartPending) {
            this.task.handler.activity.restartPending = false;
            this.task.handler.activity.enableReduction();
        }
        if (ShootingModeIndicator.getMode() == 5) {
            this.task.handler.activity.findViewById(R.id.bottom_bar_scroll_container).setVisibility(View.VISIBLE);
            // A duration of 0 snaps alpha or translation at once. Which bar is reset depends on
            // whether the lens-zoom bars are shown.
            if (this.task.handler.activity.isLensZoomVisible) {
                this.task.handler.activity.bottomControlsBar.animate().alpha(1.0f).setDuration(0).start();
                this.task.handler.activity.zoomIcon.setVisibility(View.VISIBLE);
            } else {
                this.task.handler.activity.topBar.animate().translationY(0.0f).setDuration(0).start();
                this.task.handler.activity.zoomIcon.setVisibility(View.GONE);
            }
            if (this.task.handler.activity.filterToggleButton != null) {
                this.task.handler.activity.filterToggleButton.setVisibility(View.GONE);
                return;
            }
            return;
        }
        if (this.task.handler.activity.filterToggleButton != null) {
            this.task.handler.activity.filterToggleButton.setVisibility(View.VISIBLE);
        }
        // bottomPanel is clicked programmatically, running its click listener, only when
        // cameraEnabled is set and the view exists.
        if (this.task.handler.activity.cameraEnabled && this.task.handler.activity.bottomPanel != null) {
            this.task.handler.activity.bottomPanel.performClick();
        }
    }
}
