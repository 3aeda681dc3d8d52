/*
 * Lists the camera scene modes for the pro panel. It gives OptionAdapter the key preference_scene
 * with default auto, and passes each selected position on to one optional listener.
 */
package com.lorrivex.camera.main.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * The scene list of the pro panel.
 */
public class SceneAdapter extends OptionAdapter {

    public interface OnSceneSelectedListener {
        void onSceneSelected(int position);
    }

    private OnSceneSelectedListener listener;

    public SceneAdapter(Context context, List<String> items) {
        super(context, items, "preference_scene", "auto");
        // The order here sets the positions the listener receives: auto is 0 and hdr is 15.
        addItems("auto", "action", "portrait", "landscape", "night", "night-portrait", "theatre", "beach", "snow", "sunset", "steadyphoto", "fireworks", "sports", "party", "candlelight", "hdr");
    }

    public void setOnItemClickListener(OnSceneSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    void onItemSelected(int position) {
        // With no listener set, the selection only reaches OptionAdapter; a second call to
        // setOnItemClickListener replaces the first listener.
        if (listener != null) {
            listener.onSceneSelected(position);
        }
    }
}
