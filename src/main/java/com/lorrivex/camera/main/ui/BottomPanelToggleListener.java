/*
 * Click listener that hands each click to the activity's static toggleBottomPanel, passing the
 * activity it was built with.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

final class BottomPanelToggleListener implements View.OnClickListener {
    final MiMainActivity activity;

    BottomPanelToggleListener(MiMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Delegates entirely to toggleBottomPanel on the activity.
     */
    @Override
    public final void onClick(View view) {
        MiMainActivity.toggleBottomPanel(this.activity);
    }
}
