/*
 * Toggles the colour-temperature button in food mode. The selected state of aspectButton records
 * which half of the toggle runs next.
 */
package com.lorrivex.camera.main.ui;

import android.view.View;

/**
 * Food mode's colour-temperature button: a tap selects it and shows the colour-temperature bar,
 * the next resets it, which hides the bar.
 */
final class AspectClickListener implements View.OnClickListener {
    final MiMainActivity activity;

    AspectClickListener(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // When selected, resetColorTempButton undoes the selection.
        if (activity.aspectButton.isSelected()) {
            activity.resetColorTempButton();
            return;
        }
        activity.aspectButton.setSelected(true);
        activity.aspectButton.setImageResource(R.drawable.ic_aspect_ratio_selected);
        // The bar is looked up by id on every tap.
        activity.findViewById(R.id.seekBar).setVisibility(View.VISIBLE);
    }
}
