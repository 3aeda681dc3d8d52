// Stand-in for the GL preview surface: a plain view that shows the renderer's current frame, with
// the 3x3 grid over it while the camera screen's isGridShown is on, forwards taps and swipes to the
// camera controller, and reports how far a preview wider than the view is shifted.
package com.lorrivex.camera.main.glessential;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.lorrivex.camera.main.ui.MiMainActivity;

public class GLRootView extends FrameLayout {

    public interface PreviewOffsetListener {
        void onPreviewOffset(int offset);
    }

    PreviewOffsetListener offsetListener;
    Bitmap frame;
    /** Width / height of the preview as shown (portrait 3:4). */
    float previewAspect = 3f / 4f;
    /** The camera screen, whose grid setting the preview draws (set by the controller). */
    Activity activity;
    final Paint gridPaint = new Paint();

    public GLRootView(Context context) {
        super(context);
        setWillNotDraw(false);
        gridPaint.setColor(Color.WHITE);
        gridPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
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
        if (activity instanceof MiMainActivity && ((MiMainActivity) activity).isGridShown) {
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(getWidth() * i / 3f, 0, getWidth() * i / 3f, getHeight(), gridPaint);
                canvas.drawLine(0, getHeight() * i / 3f, getWidth(), getHeight() * i / 3f, gridPaint);
            }
        }
    }
}
