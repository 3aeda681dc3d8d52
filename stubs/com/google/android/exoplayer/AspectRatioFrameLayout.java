// Stand-in for ExoPlayer 1.x's AspectRatioFrameLayout: a FrameLayout that keeps the video's aspect ratio.
package com.google.android.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout {
    private float aspectRatio;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Width / height; 0 leaves the size to the parent. */
    public void setAspectRatio(float ratio) {
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    /** Shrinks the measured width or height so that the box has the ratio. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio <= 0) return;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Resizes on any mismatch; ExoPlayer's version leaves the measured size alone when it is
        // within 1% of the ratio.
        if (width > height * aspectRatio) {
            width = (int) (height * aspectRatio);
        } else {
            height = (int) (width / aspectRatio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
