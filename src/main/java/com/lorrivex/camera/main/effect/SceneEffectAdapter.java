/*
 * Reuses the URL grid with one extra leading row: rowOffset shifts every effect down by 1, so row
 * 3 shows and downloads item 2, whose key is scenes_3. The download start and end hooks keep
 * downloadCount.
 */
package com.lorrivex.camera.main.effect;

import android.content.Context;

import com.lorrivex.camera.main.R;

/**
 * The scenes effects grid. Row 0 is "none": it hands the listener null, which turns the scene
 * effects (and tilt shift) off; the effects follow from row 1.
 */
public class SceneEffectAdapter extends UrlEffectAdapter {
    /** How many scene packs are downloading; 0 when none is. */
    public int downloadCount;

    public SceneEffectAdapter(Context context) {
        super(context);
    }

    @Override
    String prefKey(int i) {
        return "scenes_" + (i + 1);
    }

    @Override
    int rowOffset() {
        return 1;
    }

    /** Drops the "none" row's mark once tilt shift is off. */
    public void refresh() {
        // Only a mark on row 0 is cleared; a marked effect row stays marked.
        if (selectedPosition == 0) {
            selectedPosition = -1;
        }
        notifyDataSetChanged();
    }

    @Override
    void bind(Holder holder, int position) {
        if (position == 0) {
            holder.label.setText(R.string.effect_none);
            return;
        }
        super.bind(holder, position);
    }

    @Override
    void onItemClick(int position) {
        if (position == 0) {
            // Row 0 has no URL, so it is marked and null is delivered without any lookup.
            deliver(0, null);
            return;
        }
        super.onItemClick(position);
    }

    @Override
    void downloadStarted() {
        // Raised when a download starts and lowered in its callback, which runs for success and
        // failure alike, so the count stays balanced.
        downloadCount++;
    }

    @Override
    void downloadEnded() {
        downloadCount--;
    }
}
