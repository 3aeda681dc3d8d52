/*
 * Shows a text view naming the active camera, front or back, then fades it out over two seconds
 * and removes it from layout.
 */
package com.lorrivex.camera.main.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

final class TransientTextRunnable implements Runnable {

    final MiMainActivity activity;
    final TextView textView;

    TransientTextRunnable(MiMainActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final void run() {
        // If glRender is null the text is left unchanged, but the view is still shown and faded.
        if ((activity.glRender != null)) {
            if (activity.glRender.isFrontCamera) {
                textView.setText(activity.getResources().getString(R.string.camera_front));
            } else {
                textView.setText(activity.getResources().getString(R.string.camera_back));
            }
        }
        // The view is made visible first, and the animator starts at alpha 1. This matters because
        // the previous fade left the alpha at 0.
        textView.setVisibility(View.VISIBLE);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(textView, "alpha", new float[]{1.0F, 0.0F});
        // Alpha goes from 1 to 0 over 2000 ms.
        fadeOut.setDuration(2000L);
        fadeOut.addListener(new Animator.AnimatorListener() {

            @Override
            public final void onAnimationEnd(Animator animation) {
                // GONE is set once the fade ends, so the invisible view no longer takes up layout
                // space.
                textView.setVisibility(View.GONE);
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
            }

            @Override
            public final void onAnimationStart(Animator animation) {
            }
        });
        fadeOut.start();
    }
}
