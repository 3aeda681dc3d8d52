/*
 * Passes each video button click to the static toggleCaptureState with the stored activity, and
 * ignores the clicked view itself.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

/**
 * The video button switches between photo and video capture.
 */
final class VideoClickListener implements View.OnClickListener {
    final MiMainActivity activity;

    VideoClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MiMainActivity.toggleCaptureState(activity);
    }
}
