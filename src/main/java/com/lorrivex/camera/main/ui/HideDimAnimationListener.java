package com.lorrivex.camera.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the animation ends, contentView becomes INVISIBLE and the dim overlay VISIBLE. Each view is
 * null-checked on its own.
 */
public final class HideDimAnimationListener extends AnimatorListenerAdapter {

    final MiMainActivity activity;
    public HideDimAnimationListener(MiMainActivity activity) {

        super();
        this.activity = activity;
    }

    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (activity.contentView != null) {
            activity.contentView.setVisibility(4);
        }
        if (activity.dimOverlay != null) {
            activity.dimOverlay.setVisibility(0);
        }
    }
}
