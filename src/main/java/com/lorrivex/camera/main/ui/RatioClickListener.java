/*
 * Toggles the ratio. A current value of 1x1 becomes 4x3, and any other value, 4x3 included,
 * becomes 1x1. The controller is told first, then applyRatio updates the layout.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

/**
 * The ratio button, shown in collage mode, switches the preview between square and 4:3.
 */
final class RatioClickListener implements View.OnClickListener {
    final MiMainActivity activity;

    RatioClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String ratio = MiMainActivity.getCurrentRatio(activity).equals("1x1") ? "4x3" : "1x1";
        activity.cameraController.setRatio(ratio);
        MiMainActivity.applyRatio(activity, ratio);
    }
}
