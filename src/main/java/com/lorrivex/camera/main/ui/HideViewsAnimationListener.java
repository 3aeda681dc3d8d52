/*
 * When its animation ends, sets both given views to GONE so they stop taking layout space; neither
 * view is checked for null, so both must be non-null by the time the animation finishes.
 */
package com.lorrivex.camera.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideViewsAnimationListener extends AnimatorListenerAdapter {

    final MiMainActivity activity;
    final View firstView;
    final View secondView;
    HideViewsAnimationListener(MiMainActivity activity,  View firstView, View secondView) {
        super();
        this.activity = activity;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        firstView.setVisibility(View.GONE);
        secondView.setVisibility(View.GONE);
    }
}
