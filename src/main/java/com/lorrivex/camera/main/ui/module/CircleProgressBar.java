/*
 * Draws a red arc whose sweep is proportional to progress out of MAX, starting at the top and
 * running clockwise. setProgress clamps its argument to 0 through MAX and triggers a redraw.
 */
package com.lorrivex.camera.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring around the shutter that fills while a long-press video records.
 */
public class CircleProgressBar extends View {
    /** A recording ticks every 100 ms from 500 ms on and stops after 11 s. */
    static final int MAX = 105;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.RED);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke width keeps the whole stroke inside the view, because a
        // stroke is drawn centred on the oval's edge.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // For example, progress 21 sweeps 360 × 21 / 105 = 72 degrees, and the 360F literal keeps
        // the division in float.
        canvas.drawArc(bounds, -90F, 360F * progress / MAX, false, paint);
    }
}
