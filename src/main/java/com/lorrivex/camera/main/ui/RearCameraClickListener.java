/*
 * Passes the indicator's current mode index to switchCamera so the switch keeps that mode; the
 * index is read at click time, not when the listener is created.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

import com.lorrivex.camera.main.indicator.ShootingModeIndicator;

/**
 * The camera button switches to the other camera, in the current shooting mode.
 */
final class RearCameraClickListener implements View.OnClickListener {
    final MiMainActivity activity;

    RearCameraClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MiMainActivity.switchCamera(activity, ShootingModeIndicator.getMode());
    }
}
