/*
 * Reaches the activity through the CaptureCallback it holds and sets zoomIcon to VISIBLE on end. A
 * cancelled animation also reports onAnimationEnd, so the icon is shown in that case too.
 */
package com.lorrivex.camera.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the zoom icon again once the 300 ms top bar slide started by onPanelSlideOut ends.
 */
final class ZoomIconRestoreListener extends AnimatorListenerAdapter {
    final CaptureCallback owner;

    ZoomIconRestoreListener(CaptureCallback listener) {
        this.owner = listener;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.owner.activity.zoomIcon.setVisibility(View.VISIBLE);
    }
}
