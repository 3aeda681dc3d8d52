/*
 * Works like the primary choice: the clicked view is cast to ImageView and handed to switchLens,
 * so only an ImageView can carry this listener.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;
import android.widget.ImageView;

/**
 * The front camera's lens choice switches the zoom between 1x and 2x.
 */
final class SecondaryChoiceClickListener implements View.OnClickListener {
    final MiMainActivity activity;

    SecondaryChoiceClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.switchLens((ImageView) view);
    }
}
