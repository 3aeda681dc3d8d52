/*
 * Plays the platform shutter click, but only when the user has turned it on in the default shared
 * preferences.
 */
package com.lorrivex.camera.main.camera;

import android.media.MediaActionSound;
import android.preference.PreferenceManager;

/**
 * The shutter feedback of a capture, run on the UI thread: the click, when the shutter sound
 * setting is on.
 */
public class ShutterRunnable implements Runnable {
    final CameraParams params;

    public ShutterRunnable(CameraParams params) {
        this.params = params;
    }

    @Override
    public void run() {
        // A null activity skips the sound because the preference lookup needs a Context, and a
        // setting that was never stored counts as off.
        if (params.activity != null && PreferenceManager.getDefaultSharedPreferences(params.activity)
                .getBoolean("preference_shutter_sound", false)) {
            new MediaActionSound().play(MediaActionSound.SHUTTER_CLICK);
        }
    }
}
