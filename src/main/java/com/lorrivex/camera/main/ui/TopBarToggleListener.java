/*
 * While the lens-zoom bars are shown, a click slides the top bar and bottom controls bar up by the
 * top bar's height over 200 ms at full opacity and hides zoomIcon.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

final class TopBarToggleListener implements View.OnClickListener {
    private final MiMainActivity activity;

    TopBarToggleListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        float barHeight = (float) this.activity.topBar.getHeight();
        // translationYBy is relative, so clearing the flag keeps a second click from moving the
        // bars up again.
        if (this.activity.isLensZoomVisible) {
            this.activity.topBar.animate().translationYBy(-barHeight).alpha(1.0f).setDuration(200).start();
            this.activity.bottomControlsBar.animate().translationYBy(-barHeight).alpha(1.0f).setDuration(200).start();
            this.activity.zoomIcon.setVisibility(View.GONE);
            this.activity.isLensZoomVisible = false;
        }
    }
}
