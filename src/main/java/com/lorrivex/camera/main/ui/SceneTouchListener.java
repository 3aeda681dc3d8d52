/*
 * Restarts the scene panel task whenever its view is touched. It returns false, so the touch still
 * reaches the view.
 */
package com.lorrivex.camera.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class SceneTouchListener implements View.OnTouchListener {
    final MiMainActivity activity;

    SceneTouchListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        activity.schedulePanelTask(activity.new SceneParams());
        return false;
    }
}
