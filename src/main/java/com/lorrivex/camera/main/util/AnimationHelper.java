/*
 * Loads the animation resource afresh on every call and starts it on the view, replacing any
 * animation the view is already running.
 */
package com.lorrivex.camera.main.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

public final class AnimationHelper {

    private AnimationHelper() {
    }

    public static void startAnimation(View view, Context context, int animRes) {
        view.startAnimation(AnimationUtils.loadAnimation(context, animRes));
    }
}
