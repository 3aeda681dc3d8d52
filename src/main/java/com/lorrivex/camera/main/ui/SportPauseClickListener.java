/*
 * Toggles the static isPaused flag, for mode index 3 only. Before that it closes a selected
 * capture panel and forwards a click to the bottom panel. The button icon follows the new state,
 * and the mode indicator is refreshed with fastSwitching cleared.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.indicator.ShootingModeIndicator;

final class SportPauseClickListener implements View.OnClickListener {
    final MiMainActivity activity;

    SportPauseClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only mode index 3 reacts. Other modes ignore the click.
        if (ShootingModeIndicator.getMode() == 3) {
            if (this.activity.isCaptureButtonSelected()) {
                this.activity.resetPanelState();
            }

            // The bottom panel click is forwarded only when the camera is enabled.
            if (this.activity.cameraEnabled) {
                if (this.activity.bottomPanel != null) {
                    this.activity.bottomPanel.performClick();
                }
            }

            // Flips the static isPaused. The play icon is set as it becomes false, and the pause
            // icon as it becomes true.
            if (MiMainActivity.isPaused) {
                // isPaused is static, so the flag outlives this activity instance and a new
                // activity sees the last value.
                this.activity.hideControls.setImageResource(R.drawable.ic_sport_play);
                MiMainActivity.isPaused = false;
            } else {
                this.activity.hideControls.setImageResource(R.drawable.ic_sport_pause);
                MiMainActivity.isPaused = true;
            }

            // Cleared before refreshModeIndicator, which runs on every mode 3 click, whichever way
            // the flag went.
            this.activity.fastSwitching = false;
            MiMainActivity.refreshModeIndicator(this.activity);
        }

    }
}
