/*
 * Applies a shooting-mode change to the settings menu once MainHandler's 350 ms delay has passed.
 * It reads ShootingModeIndicator.getMode() and rewrites settingStates entries 8 and 11, refreshing
 * menuAdapter after each rewrite. It leaves food mode unless the mode is 4. It then posts
 * FadeOutRunnable and LayoutRestoreRunnable, which reach the activity through this instance.
 */
package com.lorrivex.camera.main.ui;

import android.app.Fragment;
import android.view.View;

import com.lorrivex.camera.main.indicator.ShootingModeIndicator;

final class CollageNightRunnable implements Runnable {
    final MainHandler handler;

    CollageNightRunnable(MainHandler mainHandler) {
        this.handler = mainHandler;
    }

    @Override
    public final void run() {
        // The flag is cleared before any work, so a runnable posted while an earlier one was
        // pending finds it false and does nothing; overlapping mode changes collapse into one
        // update.
        if (ShootingModeIndicator.pendingUpdate) {
            ShootingModeIndicator.pendingUpdate = false;
            if (ShootingModeIndicator.getMode() == 3) {
                this.handler.activity.settingStates.set(8, "collage_off");
                this.handler.activity.menuAdapter.notifyDataSetChanged();
            } else {
                this.handler.activity.settingStates.set(8, "collage_useless");
                this.handler.activity.menuAdapter.notifyDataSetChanged();
                // Outside mode 3 the panorama option in the mode-options fragment is clicked
                // programmatically, which fires its listener. A missing fragment, or one without a
                // view, is skipped.
                Fragment panel = this.handler.activity.getFragmentManager().findFragmentById(R.id.mode_options_container);
                if (panel != null) {
                    View panelView = panel.getView();
                    if (panelView != null) {
                        panelView.findViewById(R.id.ao_panorama).performClick();
                    }
                }
            }
            if (ShootingModeIndicator.getMode() == 5) {
                // In mode 5 an active night setting is switched off before the entry is marked
                // "night_useless".
                if (this.handler.activity.settingStates.get(11).equals("night_on")) {
                    MiMainActivity.turnOffNightMode(this.handler.activity);
                }
                this.handler.activity.settingStates.set(11, "night_useless");
                this.handler.activity.menuAdapter.notifyDataSetChanged();
                this.handler.activity.dataLoaded = false;
            } else {
                // Outside mode 5 an existing "night_on" is kept; only other values become
                // "night_off".
                if (!this.handler.activity.settingStates.get(11).equals("night_on")) {
                    this.handler.activity.settingStates.set(11, "night_off");
                    this.handler.activity.menuAdapter.notifyDataSetChanged();
                }
                this.handler.activity.dataLoaded = true;
            }
            if (ShootingModeIndicator.getMode() != 4) {
                this.handler.activity.exitFoodMode();
            }
            // Both delays count from now, so the fade-out at 50 ms runs about 50 ms before the
            // layout restore at 100 ms.
            this.handler.activity.indicatorScroller.postDelayed(new LayoutRestoreRunnable(this), 100);
            this.handler.activity.indicatorScroller.postDelayed(new FadeOutRunnable(this), 50);
        }
    }
}
