/*
 * Draws a white 270° arc that advances each frame while running. start and stop switch both the
 * flag and visibility, and onDraw keeps asking for frames while running.
 */
package com.lorrivex.camera.main.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc, shown while something is saved: start() shows and turns it, stop() hides it.
 */
public class RotateLoading extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean running;
    private float angle;

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A 3 dp stroke, converted to pixels for the screen density.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        // Hidden until start is called.
        setVisibility(INVISIBLE);
    }

    public void start() {
        running = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void stop() {
        running = false;
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        float inset = paint.getStrokeWidth();
        // Insets by the stroke width so the stroke, which straddles the arc path, is not clipped
        // at the view's edges.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270F, false, paint);
        // 10° per frame, one full turn every 36 frames, kept in 0..360.
        angle = (angle + 10F) % 360F;
        // Asks for the next frame; once stop clears running, onDraw returns early and the loop
        // ends.
        postInvalidateOnAnimation();
    }
}
