/*
 * When its animation ends, makes the content view INVISIBLE and the dim overlay VISIBLE, checking
 * each for null on its own, so the overlay replaces the content while the content still keeps its
 * layout space.
 */
package com.lorrivex.camera.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideDimAnimationListener extends AnimatorListenerAdapter {

    final MiMainActivity activity;
    public HideDimAnimationListener(MiMainActivity activity) {

        super();
        this.activity = activity;
    }

    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (activity.contentView != null) {
            activity.contentView.setVisibility(View.INVISIBLE);
        }
        if (activity.dimOverlay != null) {
            activity.dimOverlay.setVisibility(View.VISIBLE);
        }
    }
}
