/*
 * Reaches the activity through MainHandler's activity field and calls its controller's
 * adjustPreviewLayout, so each link in that chain must be set when it runs.
 */
package com.lorrivex.camera.main.ui;

/**
 * Posted from MainHandler so the preview layout is adjusted on the UI thread.
 */
final class PreviewLayoutRunnable implements Runnable {
    final MainHandler handler;

    PreviewLayoutRunnable(MainHandler mainHandler) {
        this.handler = mainHandler;
    }

    @Override
    public final void run() {
        this.handler.activity.controller.adjustPreviewLayout();
    }
}
