/*
 * Turns seek bar progress into a vignette strength and swaps a new vignette filter into the
 * renderer's filter chain. The change applies whether or not fromUser is set, and the touch start
 * and stop callbacks do nothing.
 */
package com.lorrivex.camera.main.ui;

import android.widget.SeekBar;

import com.lorrivex.camera.main.filter.effect.adjust.VignetteFilter;
import com.lorrivex.camera.main.filter.helper.FilterHelper;
import com.lorrivex.camera.main.filter.helper.FilterType;
import com.lorrivex.camera.main.glessential.GLRender;

final class VignetteSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final MiMainActivity activity;

    VignetteSeekBarListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        GLRender renderer = this.activity.glRender;
        // Progress is shifted by one, so 0 still gives a vignette: 0 gives 0.1, 9 gives 1.0 and 19
        // gives 2.0.
        float strength = (float) (progress + 1) / 10.0f;
        VignetteFilter filter = (VignetteFilter) FilterHelper.createFilter(FilterType.VIGNETTE_FILTER);
        filter.strength = strength;
        renderer.vignetteStrength = strength;
        // The chain slot is found from currentFilter's position in filterList, so filterList and
        // the chain must keep the same order. If currentFilter is not in the list, only
        // vignetteStrength is stored.
        int index = renderer.filterList.indexOf(renderer.currentFilter);
        if (index != -1) {
            renderer.filterChain.replaceFilter(filter, index);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}
}
