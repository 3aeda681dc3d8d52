/*
 * Returns true for every touch, so the view it is set on consumes all touch events without acting
 * on them.
 */
package com.lorrivex.camera.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumer implements View.OnTouchListener {
    TouchConsumer(MiMainActivity activity) {

        this.activity = activity;
    }

    final MiMainActivity activity;
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
