/*
 * Static helpers that change a RectF in place: scaleRect resizes it about its centre, and
 * rotateRect moves it so its centre turns round a pivot.
 */
package com.lorrivex.camera.main.sticker;

import android.graphics.RectF;

public final class RectUtils {

    public static void scaleRect(RectF rect, float scale) {
        float width = rect.width();
        float height = rect.height();
        // Example: width 100 at scale 1.5 gives dw 25, so left and right each move out by 25,
        // giving width 150 with the centre unchanged.
        float dw = (scale * width - width) / 2.0f;
        float dh = (scale * height - height) / 2.0f;
        rect.left -= dw;
        rect.top -= dh;
        rect.right += dw;
        rect.bottom += dh;
    }

    // 将矩形中心绕 (pivotX, pivotY) 旋转 degrees 度，矩形大小不变
    public static void rotateRect(RectF rect, float pivotX, float pivotY, float degrees) {
        float x = rect.centerX();
        float y = rect.centerY();
        double radians = Math.toRadians((double) degrees);
        float sin = (float) Math.sin(radians);
        float cos = (float) Math.cos(radians);
        float tempX = x - pivotX;
        float tempY = y - pivotY;
        float toX = pivotX + tempX * cos - tempY * sin;
        float toY = pivotY + cos * tempY + tempX * sin;
        rect.offset(toX - x, toY - y);
    }
}
