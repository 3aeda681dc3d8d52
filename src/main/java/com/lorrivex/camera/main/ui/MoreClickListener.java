/*
 * Forwards every click to the activity's static openMorePanel, passing the activity held since
 * construction; the clicked view itself is never used.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

/**
 * The more button opens the more panel.
 */
final class MoreClickListener implements View.OnClickListener {
    final MiMainActivity activity;

    MoreClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MiMainActivity.openMorePanel(activity);
    }
}
