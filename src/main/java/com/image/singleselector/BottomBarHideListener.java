/*
 * An animator listener that sets the activity's bottomBar to GONE when its animation ends. GONE
 * rather than INVISIBLE also frees the space the bar took in the layout.
 */
package com.image.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class BottomBarHideListener extends AnimatorListenerAdapter {
    final MiImageShowActivity activity;

    BottomBarHideListener(MiImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The bottom bar is hidden only once the animation ends, so it stays visible while
        // animating.
        super.onAnimationEnd(animation);
        this.activity.bottomBar.setVisibility(View.GONE);
    }
}
