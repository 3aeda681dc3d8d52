// Stand-in for the GPU vignette filter: keeps its strength, draws nothing.
package com.lorrivex.camera.main.filter.effect.adjust;

import android.content.Context;

import com.lorrivex.camera.main.filter.basic.NormalFilter;
import com.lorrivex.camera.main.filter.helper.FilterType;

public class VignetteFilter extends NormalFilter {
    /** 0.1 .. 1.0 */
    public float strength = 1.0f;

    public VignetteFilter(Context context) {
        super(context, FilterType.VIGNETTE_FILTER);
    }
}
