/*
 * Sets up OptionAdapter for ISO values under "preference_iso" with the default "auto". It labels
 * auto and 100 through 3200 and forwards each tapped position to an optional
 * OnIsoSelectedListener.
 */
package com.lorrivex.camera.main.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * The ISO list of the pro panel.
 */
public class IsoAdapter extends OptionAdapter {

    public interface OnIsoSelectedListener {
        void onIsoSelected(int position);
    }

    private OnIsoSelectedListener listener;

    public IsoAdapter(Context context, List<String> items) {
        super(context, items, "preference_iso", "auto");
        addItems("auto", "100", "200", "400", "800", "1600", "3200");
    }

    public void setOnItemClickListener(OnIsoSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    void onItemSelected(int position) {
        // Without a listener, a tap still redraws the list but changes nothing.
        if (listener != null) {
            listener.onIsoSelected(position);
        }
    }
}
