/*
 * Each click steps tilt-shift through three flags in a cycle: default, then active, then locked,
 * then back to default. Each step sets the matching icon and gives the camera params an intensity
 * of 15, 30 or 0 when params exist.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

final class TiltShiftClickListener
    implements View.OnClickListener {

    final MiMainActivity activity;

    TiltShiftClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // If none of the three flags is set, a click changes nothing; if several are set, the
        // first one checked wins and the rest are overwritten. cameraController itself must be
        // non-null, since only its params are null-checked.
        if (activity.isTiltShiftDefault) {
            activity.isTiltShiftDefault = false;
            activity.isTiltShiftActive = true;
            activity.isTiltShiftLocked = false;
            activity.tiltShiftIcon.setImageResource(R.drawable.tilt_shift_round);
            if (activity.cameraController.cameraParams != null) {
                activity.cameraController.cameraParams.setIntensity(15);
            }
        } else if (activity.isTiltShiftActive) {
            activity.isTiltShiftDefault = false;
            activity.isTiltShiftActive = false;
            activity.isTiltShiftLocked = true;
            activity.tiltShiftIcon.setImageResource(R.drawable.tilt_shift_line);
            if (activity.cameraController.cameraParams != null) {
                activity.cameraController.cameraParams.setIntensity(30);
            }
        } else if (activity.isTiltShiftLocked) {
            activity.isTiltShiftDefault = true;
            activity.isTiltShiftActive = false;
            activity.isTiltShiftLocked = false;
            activity.tiltShiftIcon.setImageResource(R.drawable.tilt_shift_off);
            if (activity.cameraController.cameraParams != null) {
                activity.cameraController.cameraParams.setIntensity(0);
            }
        }
    }
}
