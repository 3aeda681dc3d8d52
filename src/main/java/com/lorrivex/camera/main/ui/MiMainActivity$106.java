package com.lorrivex.camera.main.ui;

import android.view.View;

final class MiMainActivity$106 implements View.OnClickListener {
    final MiMainActivity activity;

    MiMainActivity$106(MiMainActivity activity) {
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
