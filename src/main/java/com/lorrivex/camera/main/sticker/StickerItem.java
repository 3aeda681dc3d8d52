/*
 * Holds the state one sticker needs to be drawn and edited. The owner sets the rects and matrix,
 * then calls rotateBy, applyRotation or shear. Rotation moves both the matrix and the four detect
 * rects about dstRect's centre, so touch areas follow the picture. rotateAngle keeps the total
 * turn.
 */
package com.lorrivex.camera.main.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lorrivex.camera.main.R;

/**
 * One sticker on the StickerView: its bitmap and matrix, the box it fills (dstRect), the helper
 * frame around it with the delete and scale buttons and the two shear dots, and the touch areas
 * of those (the detect rects, turned with the sticker).
 */
public class StickerItem {
    /**
     * Shared by all stickers and decoded only by the first one built.
     */
    public static Bitmap deleteBitmap;
    public static Bitmap scaleBitmap;

    public Bitmap bitmap;
    public Rect srcRect;
    public Rect buttonSrcRect;
    public RectF dstRect;
    public RectF helpBox;
    public RectF deleteButtonRect;
    public RectF scaleButtonRect;
    public RectF detectScaleRect;
    public RectF detectDeleteRect;
    public RectF shearXDotRect;
    public RectF shearYDotRect;
    public RectF detectShearXRect;
    public RectF detectShearYRect;
    /**
     * Left null by the constructor; the owner must set it and the rects before rotating or
     * shearing.
     */
    public Matrix matrix;
    public float initWidth;
    public float rotateAngle;
    public final float density;
    public final float dotRadius;
    public final float shearTouchRadius;
    public final int halfButtonSize;
    public boolean showHelpTool;
    public final Paint helpBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerItem(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        // Both icons load together, so checking deleteBitmap alone is enough.
        if (deleteBitmap == null) {
            deleteBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_delete);
            scaleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_scale);
        }
        // 12 dp rounded to whole pixels: at density 2.75 that is 33.5 + 0.5 → 34.
        halfButtonSize = (int) (12 * density + 0.5f);
        dotRadius = 4 * density;
        shearTouchRadius = 16 * density;
        helpBoxPaint.setColor(Color.WHITE);
        helpBoxPaint.setStyle(Paint.Style.STROKE);
        helpBoxPaint.setStrokeWidth(density);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    /** Pads helpBox, just set to the sticker's box, outward so the buttons sit on its corners. */
    public void updateHelpBox() {
        float padding = 4 * density;
        // A negative inset grows the box by 4 dp on each side, so each call adds padding again.
        helpBox.inset(-padding, -padding);
    }

    /** Turns the sticker to the given angle about its centre. */
    public void applyRotation(int degrees) {
        // Turns by the gap from the rounded current angle: at 30° a target of 90 turns by 60.
        rotateBy(degrees - Math.round(rotateAngle));
    }

    /** Turns the sticker and its touch areas by the given angle about its centre. */
    public void rotateBy(int deltaDegrees) {
        // dstRect is not rotated itself, so its centre stays fixed for later turns.
        float cx = dstRect.centerX();
        float cy = dstRect.centerY();
        // Kept as a running total, not reduced to 0..360.
        rotateAngle += deltaDegrees;
        matrix.postRotate(deltaDegrees, cx, cy);
        // Turns the touch areas with RectUtils.rotateRect about the same centre so taps keep
        // landing on the buttons and dots.
        RectUtils.rotateRect(detectScaleRect, cx, cy, deltaDegrees);
        RectUtils.rotateRect(detectDeleteRect, cx, cy, deltaDegrees);
        RectUtils.rotateRect(detectShearXRect, cx, cy, deltaDegrees);
        RectUtils.rotateRect(detectShearYRect, cx, cy, deltaDegrees);
    }

    /** Slants the sticker by a drag on a shear dot: axis 0 along x, 1 along y. */
    public void shear(float dx, float dy, int axis) {
        float cx = dstRect.centerX();
        float cy = dstRect.centerY();
        if (axis == 0) {
            // The skew factor is drag over the other side's length: dx 50 on a 200-high box skews
            // x by 0.25, about the centre.
            matrix.postSkew(dx / dstRect.height(), 0F, cx, cy);
        } else {
            matrix.postSkew(0F, dy / dstRect.width(), cx, cy);
        }
    }
}
