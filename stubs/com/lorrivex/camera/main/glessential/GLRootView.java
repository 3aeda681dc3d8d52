// Stand-in for the GL preview surface: a plain view that shows the renderer's current frame,
// forwards taps and swipes to the camera controller, and reports how far a preview wider than
// the view is shifted.
package com.lorrivex.camera.main.glessential;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public class GLRootView extends FrameLayout {

    public interface PreviewOffsetListener {
        void onPreviewOffset(int offset);
    }

    PreviewOffsetListener offsetListener;
    Bitmap frame;
    /** Width / height of the preview as shown (portrait 3:4). */
    float previewAspect = 3f / 4f;

    public GLRootView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public View getView() {
        return this;
    }

    public void setOnSpreadHeightListener(PreviewOffsetListener listener) {
        offsetListener = listener;
    }

    void showFrame(final Bitmap bitmap) {
        post(new Runnable() {
            @Override
            public void run() {
                frame = bitmap;
                invalidate();
            }
        });
    }

    public void onPause() {
        setVisibility(INVISIBLE);
    }

    public void onResume() {
        setVisibility(VISIBLE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (offsetListener != null) {
            offsetListener.onPreviewOffset(Math.max(0, ((int) (h * previewAspect) - w) / 2));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame != null) {
            canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
