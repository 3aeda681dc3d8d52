/*
 * Reaches the activity through the listener that posted it. textureOverlay must be in the current
 * layout, because findViewById is used without a check.
 */
package com.lorrivex.camera.main.ui;

/**
 * Re-enables the shutter and fades textureOverlay to transparent over 100 ms.
 */
final class ShutterEnableRunnable implements Runnable {
    final IndicatorScrollerStatusListener listener;

    ShutterEnableRunnable(IndicatorScrollerStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.activity.enableShutter();
        this.listener.activity.findViewById(R.id.textureOverlay).animate().alpha(0.0F).setDuration(100L).start();
    }
}
