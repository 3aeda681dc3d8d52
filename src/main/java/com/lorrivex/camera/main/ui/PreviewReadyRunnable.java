/*
 * Captures one preview frame the first time it runs while fastSwitching is false. It processes the
 * render output into previewBitmap and captureBitmap, sends message 2 to messageHandler and sets
 * fastSwitching so later runs skip the capture. Every run then shows the hint overlay fully opaque
 * on the UI thread.
 */
package com.lorrivex.camera.main.ui;

import android.os.Message;
import android.view.View;

final class PreviewReadyRunnable
    implements Runnable {

    final MiMainActivity activity;

    PreviewReadyRunnable(MiMainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if (!activity.fastSwitching) {
            activity.glRender.prepareCapture();
            activity.previewBitmap = activity.glRender.readPixels();
            activity.captureBitmap = activity.glRender.processCapture(activity.previewBitmap);
            Message message = Message.obtain();
            message.what = 2;
            activity.messageHandler.sendMessage(message);
            // fastSwitching is set only after the message is sent; until other code clears it,
            // later runs reuse the stored bitmaps and skip capture.
            activity.fastSwitching = true;
        }
        activity.runOnUiThread(new Runnable() {

            public final void run() {
                // With effects enabled, restartPending is recorded before noise reduction is
                // disabled.
                if (activity.effectsEnabled) {
                    activity.restartPending = true;
                    activity.disableReduction();
                }
                activity.hintOverlay.setAlpha(1.0F);
                activity.hintOverlay.setVisibility(View.VISIBLE);
            }

        });
    }
}
