/*
 * Gives a view a click listener with an empty body, so clicks on it are taken but change nothing.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

final class IgnoreClickListener implements View.OnClickListener {
    final MiMainActivity activity;

    IgnoreClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Clicks on this view do nothing.
     */
    @Override
    public final void onClick(View view) {
    }
}
