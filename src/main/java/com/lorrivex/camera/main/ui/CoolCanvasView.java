/*
 * Custom view that invalidates itself on the main thread about every 16 ms, from the time it is
 * attached until it is detached.
 */
package com.lorrivex.camera.main.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * An overlay over the preview that redraws itself every frame while it is attached; the camera
 * screen removes drawRunnable from handler to stop the cycle while paused.
 */
public class CoolCanvasView extends View {
    /**
     * About 62 redraws per second.
     */
    private static final long FRAME_MS = 16L;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable drawRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public CoolCanvasView(Context context) {
        this(context, null);
    }

    public CoolCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting leaves at most one pending drawRunnable, even after repeated
        // attaches.
        handler.removeCallbacks(drawRunnable);
        handler.post(drawRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before the super call, so no redraw is scheduled past detachment.
        handler.removeCallbacks(drawRunnable);
        super.onDetachedFromWindow();
    }
}
