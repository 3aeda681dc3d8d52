/*
 * Sets up OptionAdapter for colour effects under "preference_color" with the default "none". It
 * registers labels for nine effects and forwards each tapped position to an optional
 * OnColorSelectedListener.
 */
package com.lorrivex.camera.main.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * The colour effect list of the pro panel.
 */
public class ColorAdapter extends OptionAdapter {

    public interface OnColorSelectedListener {
        void onColorSelected(int position);
    }

    private OnColorSelectedListener listener;

    public ColorAdapter(Context context, List<String> items) {
        super(context, items, "preference_color", "none");
        // An effect value that is not in this list still appears, shown under its raw value.
        addItems("none", "mono", "negative", "solarize", "sepia", "posterize", "whiteboard", "blackboard", "aqua");
    }

    public void setOnItemClickListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    void onItemSelected(int position) {
        if (listener != null) {
            listener.onColorSelected(position);
        }
    }
}
