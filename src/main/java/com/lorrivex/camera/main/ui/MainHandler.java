/*
 * Handles two message codes on the looper it is given. Message 1 stops the preview and queues a
 * layout runnable on the UI thread; unless the indicator is locked, it also posts
 * CollageNightRunnable 350 ms later. Message 2 builds a blurred quarter-size copy of captureBitmap
 * and hands it to ThumbnailRunnable on delayHandler. Other codes are ignored.
 */
package com.lorrivex.camera.main.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.lorrivex.camera.main.indicator.ShootingModeIndicator;
import com.lorrivex.camera.main.util.ImageUtils;

final class MainHandler extends Handler {
    final MiMainActivity activity;

    MainHandler(MiMainActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // pendingUpdate is false while the preview stops and true afterwards, so the
                // CollageNightRunnable posted below finds it set unless something clears it first.
                ShootingModeIndicator.pendingUpdate = false;
                MainHandler.this.activity.cameraController.cameraParams.stopPreview();
                MainHandler.this.activity.runOnUiThread(new PreviewLayoutRunnable(this));
                ShootingModeIndicator.pendingUpdate = true;
                if (!ShootingModeIndicator.locked) {
                    MainHandler.this.activity.getWindow().getDecorView().postDelayed(new CollageNightRunnable(this), 350);
                    return;
                }
                return;
            case 2:
                ImageView view = (ImageView) MainHandler.this.activity.findViewById(R.id.blur_preview);
                Matrix matrix = new Matrix();
                // Scaling by 0.25 shrinks each side to a quarter before blurring, e.g. 4000x3000
                // becomes 1000x750. With filter false, the pixels are sampled without smoothing.
                matrix.postScale(0.25f, 0.25f);
                Bitmap thumbnail = ImageUtils.blur(Bitmap.createBitmap(MainHandler.this.activity.captureBitmap, 0, 0, MainHandler.this.activity.captureBitmap.getWidth(), MainHandler.this.activity.captureBitmap.getHeight(), matrix, false), 20);
                // ThumbnailRunnable shows the blurred bitmap and continues the mode switch on
                // delayHandler's thread.
                MainHandler.this.activity.delayHandler.post(new ThumbnailRunnable(this, view, thumbnail));
                return;
            default:
                return;
        }
    }
}
