/*
 * Horizontal row of mode labels that IndicatorView moves with translationX. scrollToChild animates
 * the move and raises the shared scrolling flags, which its end callback lowers before calling the
 * listener. Label clicks are gated by clickEnabled, which each new touch resets.
 */
package com.lorrivex.camera.main.indicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of mode labels inside the IndicatorView. It slides sideways so that the selected label
 * sits in the middle of its parent, and reports when the slide has ended.
 */
public class IndicatorScroller extends LinearLayout {

    public interface ScrollListener {
        void onScrollEnd();
    }

    /** A slide is running. */
    public static boolean isScrolling;
    /**
     * Called once per finished slide, instant ones included.
     */
    private ScrollListener scrollListener;
    private boolean clickEnabled = true;

    public IndicatorScroller(Context context) {
        this(context, null);
    }

    public IndicatorScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnScrollerViewStausChange(ScrollListener listener) {
        scrollListener = listener;
    }

    /** Turned off by the strip's own gestures so a tap they handled is not also a label click. */
    public void setIsClickEnable(boolean enable) {
        clickEnabled = enable;
    }

    /**
     * Read by IndicatorView.onClick before it acts on a label tap.
     */
    boolean isClickEnabled() {
        return clickEnabled;
    }

    /** Every new touch starts with label clicks allowed again. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            clickEnabled = true;
        }
        // Returns false so the labels still get the touch; the method only watches for the start
        // of a gesture.
        return false;
    }

    /** Slides so that child index sits in the middle of the parent. */
    void scrollToChild(int index, boolean animate) {
        View child = getChildAt(index);
        View parent = (View) getParent();
        if (child == null || parent == null) {
            return;
        }
        // Centre of the parent minus the child's centre in parent coordinates; parent 1080 wide,
        // row left 0, child left 600 width 120 gives 540 − 660 = −120. translationX is absolute,
        // so repeated calls never add up.
        float target = parent.getWidth() / 2F - getLeft() - (child.getLeft() + child.getWidth() / 2F);
        // Stops a slide still running so the new target replaces it.
        animate().cancel();
        isScrolling = true;
        ShootingModeIndicator.isAnimating = true;
        // A duration of 0 still ends through the listener, so the flags are cleared the same way
        // as for an animated slide.
        animate().translationX(target).setDuration(animate ? 250L : 0L).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view's ViewPropertyAnimator is shared, so the listener is removed to keep
                // later animations from calling onScrollEnd again.
                animate().setListener(null);
                isScrolling = false;
                ShootingModeIndicator.isAnimating = false;
                if (scrollListener != null) {
                    scrollListener.onScrollEnd();
                }
            }
        }).start();
    }
}
