/*
 * Each click toggles the vignette between its default and active flags, swapping resetIcon's
 * image. It sets intensity 15 when turning on and 0 when turning off, on the camera params if
 * present. If neither flag is set, the click does nothing; cameraController itself must be
 * non-null.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

final class VignetteClickListener
    implements View.OnClickListener {

    final MiMainActivity activity;

    VignetteClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.isVignetteDefault) {
            activity.isVignetteDefault = false;
            activity.isVignetteActive = true;
            activity.resetIcon.setImageResource(R.drawable.vignette_on);
            if (activity.cameraController.cameraParams != null) {
                activity.cameraController.cameraParams.setIntensity(15);
            }
        } else if (activity.isVignetteActive) {
            activity.isVignetteDefault = true;
            activity.isVignetteActive = false;
            activity.resetIcon.setImageResource(R.drawable.vignette_off);
            if (activity.cameraController.cameraParams != null) {
                activity.cameraController.cameraParams.setIntensity(0);
            }
        }
    }
}
