/*
 * Reacts when the shooting-mode scroller stops, bringing the activity's setting states, menu,
 * capture layout and delayed follow-ups in line with the mode ShootingModeIndicator reports. It
 * reads the mode only through ShootingModeIndicator.getMode. It writes the activity's shared
 * settingStates list and its dataLoaded flag. It then schedules two runnables on the scroller, so
 * their work lands after the menu updates.
 */
package com.lorrivex.camera.main.ui;

import android.app.Fragment;
import android.view.View;

import com.lorrivex.camera.main.indicator.IndicatorScroller;
import com.lorrivex.camera.main.indicator.ShootingModeIndicator;

/**
 * Handles the end of an indicator scroll. It acts once per pendingChange and clears that flag
 * before anything else.
 */
final class IndicatorScrollerStatusListener implements IndicatorScroller.ScrollListener {
    final MiMainActivity activity;

    IndicatorScrollerStatusListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollEnd() {
        // getMode is read again before each of the three checks below rather than cached, so each
        // check sees whatever it returns at that moment.
        if (ShootingModeIndicator.ready && ShootingModeIndicator.pendingChange) {
            ShootingModeIndicator.pendingChange = false;
            if (ShootingModeIndicator.getMode() == 3) {
                // Index 8 of settingStates holds the collage state and index 11 the night state.
                // menuAdapter.panel is refreshed after each change so it shows the new value.
                this.activity.settingStates.set(8, "collage_off");
                this.activity.menuAdapter.notifyDataSetChanged();
            } else {
                // Any mode other than 3 marks collage as unusable. For example, mode 5 leaves
                // "collage_useless" at index 8 and "night_useless" at index 11.
                this.activity.settingStates.set(8, "collage_useless");
                this.activity.menuAdapter.notifyDataSetChanged();
                // Outside mode 3, the 4:3 indicator in the indicator_scroller fragment is clicked,
                // but only if the fragment and its view exist.
                Fragment fragment = this.activity.getFragmentManager().findFragmentById(R.id.indicator_scroller);
                if (fragment != null) {
                    View view = fragment.getView();
                    if (view != null) {
                        view.findViewById(R.id.indicator4to3).performClick();
                    }
                }
            }
            if (ShootingModeIndicator.getMode() == 5) {
                // Entering mode 5 resets an active night state and marks night as unusable. Other
                // modes keep "night_on" and turn any other value into "night_off".
                if (this.activity.settingStates.get(11).equals("night_on")) {
                    MiMainActivity.turnOffNightMode(this.activity);
                }
                this.activity.settingStates.set(11, "night_useless");
                this.activity.menuAdapter.notifyDataSetChanged();
                // dataLoaded is false only after landing on mode 5 and true for every other mode,
                // so it reflects the latest scroll end.
                this.activity.dataLoaded = false;
            } else {
                if (!this.activity.settingStates.get(11).equals("night_on")) {
                    this.activity.settingStates.set(11, "night_off");
                    this.activity.menuAdapter.notifyDataSetChanged();
                }
                this.activity.dataLoaded = true;
            }
            // Every mode except 4 calls exitFoodMode here, whatever the previous mode was.
            if (ShootingModeIndicator.getMode() != 4) {
                this.activity.exitFoodMode();
            }
            // The runnables are posted in reverse order, but the delays make ShutterEnableRunnable
            // run first at 350 ms and ScrollEndLayoutRunnable at 450 ms.
            this.activity.indicatorScroller.postDelayed(new ScrollEndLayoutRunnable(this), 450L);
            // Both runnables are given this listener, so they reach the activity through its
            // activity field.
            this.activity.indicatorScroller.postDelayed(new ShutterEnableRunnable(this), 350L);
        }
    }
}
