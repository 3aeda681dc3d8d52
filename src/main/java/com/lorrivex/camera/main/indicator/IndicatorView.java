/*
 * Ties the six label views to the shared state in ShootingModeIndicator. Every selection goes
 * through move, which checks the range, records the new mode, highlights the label, slides the
 * scroller and notifies the listener. On the first layout onLayout centres the current mode
 * without animation and sets ready and enabled; onDetachedFromWindow clears ready again.
 */
package com.lorrivex.camera.main.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorrivex.camera.main.ui.CoolMarqueeTextView;

/**
 * The shooting-mode strip: six labels in an IndicatorScroller, the selected one highlighted and
 * centred. A normal switch (a swipe, a tap on a label) is reported through onIndicatorSelected,
 * a fast one (swiping again soon after) through onIndicatorClicked.
 */
public class IndicatorView extends RelativeLayout implements View.OnClickListener {

    public interface IndicatorListener {
        void onIndicatorSelected(int index);

        void onIndicatorClicked(int index);
    }

    public IndicatorScroller scroller;
    public CoolMarqueeTextView firstModeView;
    public CoolMarqueeTextView secondModeView;
    public CoolMarqueeTextView thirdModeView;
    public CoolMarqueeTextView fourthModeView;
    public CoolMarqueeTextView fifthModeView;
    public CoolMarqueeTextView sixthModeView;
    private IndicatorListener listener;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollerViewStausChange(IndicatorListener listener) {
        this.listener = listener;
    }

    public IndicatorScroller getIndicatorScroller() {
        return scroller;
    }

    /**
     * Taps always animate, so they report through onIndicatorSelected.
     */
    public void select(int index) {
        move(index, true);
    }

    /**
     * From mode 0 the index becomes −1 and move ignores it, so the strip never wraps.
     */
    public void selectPrevious(boolean animate) {
        move(ShootingModeIndicator.getMode() - 1, animate);
    }

    public void selectNext(boolean animate) {
        move(ShootingModeIndicator.getMode() + 1, animate);
    }

    /**
     * Indices outside 0..5 are dropped, as are calls before the scroller is set.
     */
    private void move(int index, boolean animate) {
        if (index < 0 || index > 5 || scroller == null) {
            return;
        }
        // The new mode is recorded before the slide starts, so readers of getMode see it at once.
        ShootingModeIndicator.setCurrentIndex(index);
        ShootingModeIndicator.pendingChange = true;
        highlight(index);
        scroller.scrollToChild(index, animate);
        if (listener != null) {
            // The animate flag alone decides which callback the listener gets.
            if (animate) {
                listener.onIndicatorSelected(index);
            } else {
                listener.onIndicatorClicked(index);
            }
        }
    }

    /**
     * Array position is the mode index; a new array is built on each call, so labels set later are
     * picked up.
     */
    private View[] labels() {
        return new View[]{firstModeView, secondModeView, thirdModeView, fourthModeView, fifthModeView, sixthModeView};
    }

    private void highlight(int index) {
        View[] labels = labels();
        for (int i = 0; i < labels.length; i++) {
            if (labels[i] != null) {
                labels[i].setSelected(i == index);
            }
        }
    }

    /** A label tapped while clicks are allowed selects its mode. */
    @Override
    public void onClick(View view) {
        View[] labels = labels();
        for (int i = 0; i < labels.length; i++) {
            // Tapping the already selected label does nothing, and neither does one the strip's
            // gestures claimed.
            if (labels[i] == view && scroller != null && scroller.isClickEnabled() && i != ShootingModeIndicator.getMode()) {
                select(i);
                return;
            }
        }
    }

    /** Once laid out, the current mode is centred without animation and switches are acted on. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once per attach: ready stays set afterwards, so later layouts leave the position
        // alone.
        if (!ShootingModeIndicator.ready && scroller != null) {
            highlight(ShootingModeIndicator.getMode());
            // Same centring as scrollToChild, with this view's width, applied directly so no
            // animation or scroll-end callback happens.
            scroller.setTranslationX(getWidth() / 2F - scroller.getLeft() - centreOf(ShootingModeIndicator.getMode()));
            ShootingModeIndicator.ready = true;
            ShootingModeIndicator.enabled = true;
        }
    }

    /**
     * A missing child counts as centre 0.
     */
    private float centreOf(int index) {
        View child = scroller.getChildAt(index);
        return child == null ? 0F : child.getLeft() + child.getWidth() / 2F;
    }

    /** A new camera screen lays its strip out afresh. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // enabled is left as it is; only ready goes back to false.
        ShootingModeIndicator.ready = false;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown also checks the parents, so a hidden parent reports false too.
        ShootingModeIndicator.isShowing = isShown();
    }
}
