/*
 * A text view whose constructors only forward to AppCompatTextView. Its single change, the
 * isFocused override, lets a marquee line scroll even while another view holds input focus.
 */
package com.lorrivex.camera.main.ui;

import android.content.Context;
import android.util.AttributeSet;

public class CoolMarqueeTextView extends android.support.v7.widget.AppCompatTextView {
    // Always report focus so the marquee keeps scrolling
    @Override
    public boolean  isFocused() {
        return true;
    }

    public CoolMarqueeTextView(Context context) {
        super(context);
    }

    public CoolMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoolMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
