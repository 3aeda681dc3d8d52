/*
 * Reapplies the current ratio, read from getCurrentRatio, without changing it. Unlike the ratio
 * button, it tells the camera controller nothing.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

/**
 * The reset bar lays the preview out again for the current ratio.
 */
final class ResetLayoutClickListener implements View.OnClickListener {
    final MiMainActivity activity;

    ResetLayoutClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MiMainActivity.applyRatio(activity, MiMainActivity.getCurrentRatio(activity));
    }
}
