// Stand-in for the GPU camera filter (a GL program): keeps which filter it is, draws nothing.
package com.lorrivex.camera.main.filter.basic;

import android.content.Context;

import com.lorrivex.camera.main.filter.helper.FilterType;

public class NormalFilter {
    public final FilterType type;

    /** The pass-through camera filter. */
    public NormalFilter(Context context) {
        this(context, FilterType.NONE);
    }

    public NormalFilter(Context context, FilterType type) {
        this.type = type;
    }
}
