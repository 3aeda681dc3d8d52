/*
 * When its animation ends, recomputes three stacked RelativeLayout params. The anchor band has
 * height size and a top margin centred in a 4/3 size slot, optionally pushed down by offset. The
 * divider runs from the header's bottom down to the anchor, and the footer runs from the anchor's
 * bottom to the screen bottom. Only the params' fields are written; no setLayoutParams or
 * requestLayout call is made here.
 */
package com.lorrivex.camera.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lorrivex.camera.main.util.ScreenUtil;

final class PanelLayoutListener extends AnimatorListenerAdapter {

    final MiMainActivity activity;
    final View firstView;
    final View secondView;
    final int totalHeight;
    final int size;
    final int offset;
    final android.widget.RelativeLayout.LayoutParams anchorParams;
    final android.widget.RelativeLayout.LayoutParams dividerParams;
    final View headerView;
    final android.widget.RelativeLayout.LayoutParams footerParams;

    PanelLayoutListener(MiMainActivity activity,  View firstView, View secondView,
            int totalHeight, int size, int offset, 
            android.widget.RelativeLayout.LayoutParams anchorParams,
            android.widget.RelativeLayout.LayoutParams dividerParams,  View headerView,
            android.widget.RelativeLayout.LayoutParams footerParams) {
        
        super();
        this.activity = activity;
        this.firstView = firstView;
        this.secondView = secondView;
        this.totalHeight = totalHeight;
        this.size = size;
        this.offset = offset;
        this.anchorParams = anchorParams;
        this.dividerParams = dividerParams;
        this.headerView = headerView;
        this.footerParams = footerParams;
    }

    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Integer maths, e.g. size 90 gives a 120 slot and a 15 inset. If firstView 200,
        // secondView 100, totalHeight 1000 and offset 100, then 500 < 780 and the top margin is
        // 115. If the views don't fit, the offset is dropped and the margin is 15.
        if ((firstView.getHeight() + secondView.getHeight() / 2) * 2 < totalHeight - size * 4 / 3 - offset) {
            anchorParams.topMargin = offset + (size * 4 / 3 - size) / 2;
            anchorParams.height = size;
        } else {
            anchorParams.topMargin = (size * 4 / 3 - size) / 2;
            anchorParams.height = size;
        }
        dividerParams.topMargin = headerView.getHeight();
        // With header height 60 and top margin 115, the divider starts at 60 and is 55 high; a
        // header taller than the anchor margin yields a negative height.
        dividerParams.height = anchorParams.topMargin - dividerParams.topMargin;
        footerParams.topMargin = anchorParams.topMargin + size;
        // The footer fills the space from the anchor's bottom, for example 205, down to the full
        // screen height.
        footerParams.height = ScreenUtil.getScreenHeight() - footerParams.topMargin;
    }
}
