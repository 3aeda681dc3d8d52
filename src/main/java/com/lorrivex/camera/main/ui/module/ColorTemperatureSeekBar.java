/*
 * Wraps SeekBar so that one callback receives the raw progress of every change. The adapter
 * installed below forwards only onProgressChanged and leaves both tracking callbacks empty.
 */
package com.lorrivex.camera.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The colour temperature bar of the pro panel; reports every value it takes.
 */
public class ColorTemperatureSeekBar extends SeekBar {

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    public ColorTemperatureSeekBar(Context context) {
        super(context);
    }

    public ColorTemperatureSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This replaces any seek-bar listener set earlier. It passes on the integer progress, from 0
     * to getMax(), for user drags and programmatic setProgress alike, because fromUser is never
     * checked. The listener must not be null, or the first change throws a NullPointerException.
     */
    public void setOnProgressChangedListener(final OnValueChangedListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onValueChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
