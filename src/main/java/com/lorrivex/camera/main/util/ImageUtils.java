/*
 * blur copies the bitmap's pixels into an int array and runs two rounds of a horizontal then
 * vertical box blur, swapping between that array and one temporary array. It then builds a new
 * ARGB_8888 bitmap from the result. boxBlur keeps a running sum per channel, so each output pixel
 * costs the same work whatever the radius.
 */
package com.lorrivex.camera.main.util;

import android.graphics.Bitmap;

/**
 * Software blur for the blurred preview shown while the camera switches.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** A copy of the bitmap blurred by a box filter of the given radius, run twice each way. */
    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, temp, w, h, radius, true);
            // The vertical pass writes back into pixels, so after each round pixels holds the
            // result and the next round starts from it.
            boxBlur(temp, pixels, w, h, radius, false);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Averages each pixel with its radius neighbours along rows (or columns), edges clamped. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            // Seeds the window for position 0 with the pixels from -radius to radius, where
            // negative positions repeat the first pixel.
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, length), w, horizontal)];
                // Alpha is read with an unsigned shift, so an opaque pixel gives 255 rather than a
                // negative number.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Each channel is the window sum divided by the window size. For example, radius 1
                // gives a window of 3, and red values 30, 60 and 90 average to 60.
                out[index(line, i, w, horizontal)] = ((a / window) << 24) | ((r / window) << 16)
                        | ((g / window) << 8) | (b / window);
                // Slides the window one step: the pixel leaving at i - radius is subtracted and
                // the one entering at i + radius + 1 is added, both clamped to the line.
                int pOut = in[index(line, clamp(i - radius, length), w, horizontal)];
                int pIn = in[index(line, clamp(i + radius + 1, length), w, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
