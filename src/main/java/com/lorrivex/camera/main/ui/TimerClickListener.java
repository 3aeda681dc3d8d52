/*
 * Forwards the timer button's click to the static MiMainActivity.cycleTimer with the stored
 * activity, and keeps no state beyond that reference.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

/**
 * The timer button moves the self-timer on to its next value.
 */
final class TimerClickListener implements View.OnClickListener {
    final MiMainActivity activity;

    TimerClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MiMainActivity.cycleTimer(activity);
    }
}
