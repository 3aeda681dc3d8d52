/*
 * Lists the white balance modes for the pro panel. It gives OptionAdapter the key
 * preference_white_balance with default auto, and passes each selected position on to one optional
 * listener.
 */
package com.lorrivex.camera.main.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * The white balance list of the pro panel.
 */
public class WbAdapter extends OptionAdapter {

    public interface OnWbSelectedListener {
        void onWbSelected(int position);
    }

    private OnWbSelectedListener listener;

    public WbAdapter(Context context, List<String> items) {
        super(context, items, "preference_white_balance", "auto");
        // The order sets the positions the listener receives: auto is 0 and shade is 7.
        addItems("auto", "incandescent", "fluorescent", "warm-fluorescent", "daylight", "cloudy-daylight", "twilight", "shade");
    }

    public void setOnItemClickListener(OnWbSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    void onItemSelected(int position) {
        // A null listener skips the call, so selecting before setOnItemClickListener does nothing
        // here.
        if (listener != null) {
            listener.onWbSelected(position);
        }
    }
}
