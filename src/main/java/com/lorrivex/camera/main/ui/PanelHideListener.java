/*
 * Runs when a panel hide animation ends. It removes the first two views from layout and resets the
 * background colours of the other two.
 */
package com.lorrivex.camera.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class PanelHideListener extends AnimatorListenerAdapter {

    final MiMainActivity activity;
    final View firstView;
    final View secondView;
    final View thirdView;
    final View fourthView;

    PanelHideListener(MiMainActivity activity, View firstView,
                      View secondView,
                      View thirdView,
                      View fourthView) {
        this.activity = activity;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // GONE is set only after the animation has finished, so the views stay visible while they
        // animate out.
        firstView.setVisibility(View.GONE);
        secondView.setVisibility(View.GONE);
        thirdView.setBackgroundColor(activity.getResources().getColor(R.color.navBarColor));
        // The fourth view gets a fixed ARGB colour with partial alpha, not a resource colour.
        fourthView.setBackgroundColor(0x2059524D);
    }
}
