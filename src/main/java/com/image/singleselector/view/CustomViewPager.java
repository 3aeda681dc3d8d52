/*
 * A plain ViewPager subclass whose two constructors only pass through to ViewPager, so it adds no
 * behaviour of its own; the AttributeSet constructor lets it be inflated from layout XML.
 */
package com.image.singleselector.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager the camera screen's beauty panel pages in.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
