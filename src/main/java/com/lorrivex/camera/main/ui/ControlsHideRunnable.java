package com.lorrivex.camera.main.ui;

/**
 * Posted from MainHandler so the preview layout is adjusted on the UI thread.
 */
final class ControlsHideRunnable implements Runnable {
    final MainHandler handler;

    ControlsHideRunnable(MainHandler mainHandler) {
        this.handler = mainHandler;
    }

    @Override
    public final void run() {
        this.handler.activity.controller.adjustPreviewLayout();
    }
}
