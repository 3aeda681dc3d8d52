/*
 * Forwards a click to MiMainActivity.toggleHdr for the activity held since construction. Which
 * view was clicked plays no part.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

/**
 * The HDR button turns HDR on or off.
 */
final class HdrClickListener implements View.OnClickListener {
    final MiMainActivity activity;

    HdrClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MiMainActivity.toggleHdr(activity);
    }
}
