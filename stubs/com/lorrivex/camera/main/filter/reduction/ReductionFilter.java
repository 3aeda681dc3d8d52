// Stand-in for the GPU noise-reduction filter: draws nothing.
package com.lorrivex.camera.main.filter.reduction;

import android.content.Context;

import com.lorrivex.camera.main.filter.basic.NormalFilter;

public class ReductionFilter extends NormalFilter {
    public ReductionFilter(Context context) {
        super(context);
    }
}
