/*
 * A second listener with the same effect: while the lens-zoom bars are shown, a click lifts both
 * bars by the top bar's height over 200 ms and hides zoomIcon.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

final class TopBarToggleListenerTwo implements View.OnClickListener {
    private final MiMainActivity activity;

    TopBarToggleListenerTwo(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        float barHeight = (float) this.activity.topBar.getHeight();
        // The flag is cleared after the slide, so repeated clicks do not stack further relative
        // shifts.
        if (this.activity.isLensZoomVisible) {
            this.activity.topBar.animate().translationYBy(-barHeight).alpha(1.0f).setDuration(200).start();
            this.activity.bottomControlsBar.animate().translationYBy(-barHeight).alpha(1.0f).setDuration(200).start();
            this.activity.zoomIcon.setVisibility(View.GONE);
            this.activity.isLensZoomVisible = false;
        }
    }
}
