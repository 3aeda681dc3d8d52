/*
 * Sets up OptionAdapter for focus modes stored under "preference_focus_mode", defaulting to
 * "focus_mode_auto", and passes each tapped position to an optional OnFocusSelectedListener.
 */
package com.lorrivex.camera.main.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * The focus mode list of the pro panel.
 */
public class FocusAdapter extends OptionAdapter {

    public interface OnFocusSelectedListener {
        void onFocusSelected(int position);
    }

    private OnFocusSelectedListener listener;

    public FocusAdapter(Context context, List<String> items) {
        super(context, items, "preference_focus_mode", "focus_mode_auto");
        // addItems strips the "focus_mode_" prefix before the lookup, so "focus_mode_macro" gets
        // its label through "macro" while the map key keeps the full value.
        addItems("focus_mode_auto", "focus_mode_infinity", "focus_mode_macro", "focus_mode_fixed", "focus_mode_edof", "focus_mode_continuous_picture", "focus_mode_continuous_video", "focus_mode_locked");
    }

    public void setOnItemClickListener(OnFocusSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    void onItemSelected(int position) {
        if (listener != null) {
            listener.onFocusSelected(position);
        }
    }
}
