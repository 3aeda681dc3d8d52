/*
 * Sets, at the end of its animation, the anchor, divider and footer RelativeLayout params from the
 * current view heights. The anchor is a band of height size placed inside a 4/3 size slot, shifted
 * down by offset when there is room. The divider fills the space from the header to the anchor,
 * and the footer fills the rest of the screen. The params objects are only mutated; nothing here
 * applies them to views.
 */
package com.lorrivex.camera.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lorrivex.camera.main.util.ScreenUtil;

final class PanelLayoutListener2 extends AnimatorListenerAdapter {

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

    PanelLayoutListener2(MiMainActivity activity,  View firstView, View secondView,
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
        // The room test compares twice (firstView plus half of secondView) with what is left after
        // the slot and offset. For example, size 60 gives slot 80 and inset 10. With views 150 and
        // 80, totalHeight 800 and offset 50, 380 < 670 holds, so the margin is 60; otherwise it is
        // 10.
        if ((firstView.getHeight() + secondView.getHeight() / 2) * 2 < totalHeight - size * 4 / 3 - offset) {
            anchorParams.topMargin = offset + (size * 4 / 3 - size) / 2;
            anchorParams.height = size;
        } else {
            anchorParams.topMargin = (size * 4 / 3 - size) / 2;
            anchorParams.height = size;
        }
        dividerParams.topMargin = headerView.getHeight();
        // Divider height is the gap between the header's bottom and the anchor's top, e.g. 60 - 40
        // = 20 with a 40 px header.
        dividerParams.height = anchorParams.topMargin - dividerParams.topMargin;
        footerParams.topMargin = anchorParams.topMargin + size;
        // The footer top sits right under the anchor band, e.g. 60 + 60 = 120, and its height is
        // the screen height minus that.
        footerParams.height = ScreenUtil.getScreenHeight() - footerParams.topMargin;
    }
}
