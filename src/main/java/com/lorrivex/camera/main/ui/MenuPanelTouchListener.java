/*
 * Set on a view, it swallows every touch that view receives, whatever the action or position. The
 * held activity is not read.
 */
package com.lorrivex.camera.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class MenuPanelTouchListener implements View.OnTouchListener {
    final MiMainActivity activity;

    MenuPanelTouchListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes every touch, so nothing else handles it.
        return true;
    }
}
