/*
 * Makes the preview a touch sink. Every event, including moves and releases, runs this handler,
 * and returning true keeps the view's own touch handling from running.
 */
package com.lorrivex.camera.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class PreviewTouchListener implements View.OnTouchListener {
    final MiMainActivity activity;

    PreviewTouchListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Any touch closes the beauty panel if it is open, hides the panels and is consumed.
        if (this.activity.beautyButton.isSelected()) {
            this.activity.resetPanelState();
        }
        this.activity.hidePopups();
        return true;
    }
}
