/*
 * Finishes a mode change after indicator scrolling ends, reaching the activity through the
 * listener that posted it. It first performs any pending restart. It then sets up controls for the
 * mode index now shown: index 5 gets the pro layout and panel, and every other index gets the
 * filter toggle back and the panel closed.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

import com.lorrivex.camera.main.indicator.ShootingModeIndicator;

/**
 * Posted 450 ms after a scroll settles, so it runs after ShutterEnableRunnable, which is posted at
 * 350 ms.
 */
final class ScrollEndLayoutRunnable implements Runnable {
    /**
     * Held only to reach its activity; every field run uses lives on that activity.
     */
    final IndicatorScrollerStatusListener listener;

    ScrollEndLayoutRunnable(IndicatorScrollerStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // restartPending is cleared before enableReduction, so one pending request gives one
        // restart.
        if (this.listener.activity.restartPending) {
            this.listener.activity.restartPending = false;
            this.listener.activity.enableReduction();
        }
        // Mode 5 shows modes_view, hides filterToggleButton and opens the pro panel.
        // isLensZoomVisible chooses between resetting the top bar with the zoom icon gone and
        // showing the zoom icon. Other modes close the pro panel, show the filter toggle and click
        // bottomPanel when the camera is enabled.
        if (ShootingModeIndicator.getMode() == 5) {
            this.listener.activity.findViewById(R.id.modes_view).setVisibility(View.VISIBLE);
            if (!this.listener.activity.isLensZoomVisible) {
                // A zero duration applies the translation at once, so the top bar snaps back to
                // its resting position.
                this.listener.activity.topBar.animate().translationY(0.0F).setDuration(0L).start();
                this.listener.activity.zoomIcon.setVisibility(View.GONE);
            } else {
                this.listener.activity.bottomControlsBar.animate().alpha(1.0F).setDuration(0L).start();
                this.listener.activity.zoomIcon.setVisibility(View.VISIBLE);
            }
            if (this.listener.activity.filterToggleButton != null) {
                this.listener.activity.filterToggleButton.setVisibility(View.GONE);
            }
            MiMainActivity.openProMode(this.listener.activity);
        } else {
            // onProModeOff is called only while the panel is visible, so a move between two
            // non-pro modes does not call it.
            if (this.listener.activity.isProPanelVisible()) {
                this.listener.activity.onProModeOff();
            }
            if (this.listener.activity.filterToggleButton != null) {
                this.listener.activity.filterToggleButton.setVisibility(View.VISIBLE);
            }
            if (this.listener.activity.cameraEnabled && this.listener.activity.bottomPanel != null) {
                this.listener.activity.bottomPanel.performClick();
            }
        }
    }
}
