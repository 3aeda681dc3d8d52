package com.lorrivex.camera.main.ui;

import android.view.View;

final class MiMainActivity$104 implements View.OnClickListener {
    final MiMainActivity activity;

    MiMainActivity$104(MiMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Clicks on this view do nothing.
     */
    @Override
    public final void onClick(View view) {
    }
}
