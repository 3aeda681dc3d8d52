/*
 * When its animation ends, hides the activity's content view with INVISIBLE, so the view keeps its
 * layout space; if that view is null, nothing happens.
 */
package com.lorrivex.camera.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideAnimationListener extends AnimatorListenerAdapter {

    final MiMainActivity activity;
    public HideAnimationListener(MiMainActivity activity) {

        super();
        this.activity = activity;
    }

    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (activity.contentView != null) {
            activity.contentView.setVisibility(View.INVISIBLE);
        }
    }
}
