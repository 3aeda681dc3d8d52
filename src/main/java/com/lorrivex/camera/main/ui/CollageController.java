/*
 * Takes a collage in steps. setLayoutType picks the grid and empties the cell array,
 * startCountdown schedules delayed shots that run on the render thread, and onCaptured places each
 * frame into the next cell. The cell array and the next index are guarded by the object's lock,
 * because frames arrive on the render thread while the indicator is updated on the main thread
 * through mainHandler. When the last cell fills, the frames are handed off and a fresh array
 * starts the next collage. compose and save then run on the calling thread.
 */
package com.lorrivex.camera.main.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.lorrivex.camera.main.glessential.GLRender;
import com.lorrivex.camera.main.ui.module.CollageIndicatorView;
import com.lorrivex.camera.main.util.AssetUnzipper;
import com.lorrivex.camera.main.util.StorageHelper;


/**
 * Collage shooting: one frame per cell of the chosen grid ("1x2", "2x1", "2x2", "1x3", "3x1",
 * "3x3" as columns x rows), the next cell shown on the indicator. When every cell is filled the
 * frames are put together into one picture, saved, registered and shown for review.
 */
public class CollageController {
    /**
     * Each row is {columns, rows}. Index 0 is the single-cell grid that matches the initial field
     * values.
     */
    private static final int[][] GRIDS = {{1, 1}, {1, 2}, {2, 1}, {2, 2}, {1, 3}, {3, 1}, {3, 3}};
    private final MiMainActivity activity;
    private final CollageIndicatorView indicator;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int columns = 1;
    private int rows = 1;
    /**
     * One empty slot, matching the default 1x1 grid.
     */
    private Bitmap[] cells = new Bitmap[1];
    /**
     * Index of the next empty cell, kept between 0 and cells.length - 1 between captures.
     */
    private int next;
    /**
     * True from the moment a shot is scheduled until its result is back on the main thread; calls
     * to startCountdown in that time are dropped.
     */
    private boolean counting;

    public CollageController(MiMainActivity activity, CollageIndicatorView indicator) {
        this.activity = activity;
        this.indicator = indicator;
    }

    /** 1 to 6 for "1x2", "2x1", "2x2", "1x3", "3x1", "3x3"; starts the collage afresh. */
    public synchronized void setLayoutType(int type) {
        // A type outside 0..6 throws before any field changes. Example: type 3 gives a 2x2 grid
        // with 4 cells. Frames already taken for the previous grid are discarded.
        columns = GRIDS[type][0];
        rows = GRIDS[type][1];
        cells = new Bitmap[columns * rows];
        next = 0;
        indicator.setGrid(columns, rows);
    }

    /** Shoots the cells still empty one after another, waiting delayMs before each shot. */
    public void startCountdown(final long delayMs) {
        if (counting) {
            return;
        }
        counting = true;
        // Each round waits on the main thread, captures on the render thread, then returns to the
        // main thread to clear counting and schedule the next round.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final GLRender render = activity.glRender;
                render.runOnRenderThread(new Runnable() {
                    @Override
                    public void run() {
                        render.prepareCapture();
                        // onCaptured runs on the render thread here, so for the last cell the
                        // compose and save happen on that thread too.
                        final boolean more = onCaptured(render.processCapture(render.readPixels()));
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // counting is cleared before the recursive call, which would
                                // otherwise be ignored by the guard.
                                counting = false;
                                if (more) {
                                    startCountdown(delayMs);
                                }
                            }
                        });
                    }
                });
            }
        }, delayMs);
    }

    /**
     * Puts a frame into the next cell (from any thread). Returns whether cells are still empty;
     * after the last one the collage is saved.
     */
    public boolean onCaptured(Bitmap frame) {
        final Bitmap[] full;
        final int shown;
        synchronized (this) {
            cells[next++] = frame;
            // Example on a 2x2 grid: the fourth frame makes next 4, equal to the length, so shown
            // wraps to 0 and full holds all four frames.
            shown = next == cells.length ? 0 : next;
            full = next == cells.length ? cells : null;
            if (full != null) {
                // A new array is made so that a later frame never writes into the one being
                // composed.
                cells = new Bitmap[cells.length];
                next = 0;
            }
        }
        // The indicator is a view, so the update is posted to the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                indicator.setCurrentCell(shown);
            }
        });
        if (full != null) {
            save(compose(full, columns, rows));
            return false;
        }
        return true;
    }

    /** The frames side by side at the size of the first one, each cropped to its cell's shape. */
    static Bitmap compose(Bitmap[] frames, int columns, int rows) {
        // The output takes the first frame's size; the other frames are only scaled into their
        // cells.
        int width = frames[0].getWidth();
        int height = frames[0].getHeight();
        Bitmap collage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(collage);
        for (int i = 0; i < frames.length; i++) {
            // Example: 2 columns, 2 rows, 1000x800 output, i = 3 gives the cell (500, 400, 1000,
            // 800). Multiplying before dividing lets the last cell reach the full edge.
            Rect cell = new Rect(i % columns * width / columns, i / columns * height / rows,
                    (i % columns + 1) * width / columns, (i / columns + 1) * height / rows);
            Bitmap frame = frames[i];
            // the largest part of the frame with the cell's shape, from its middle
            float scale = Math.min((float) frame.getWidth() / cell.width(), (float) frame.getHeight() / cell.height());
            int cropW = Math.round(cell.width() * scale);
            int cropH = Math.round(cell.height() * scale);
            int left = (frame.getWidth() - cropW) / 2;
            int top = (frame.getHeight() - cropH) / 2;
            canvas.drawBitmap(frame, new Rect(left, top, left + cropW, top + cropH), cell, null);
        }
        return collage;
    }

    private void save(Bitmap collage) {
        String path = new StorageHelper(activity).savePicture(collage);
        // When saving fails, nothing is added to the media store and no review broadcast is sent.
        if (path == null) {
            return;
        }
        AssetUnzipper.addToMediaStore(activity, path);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("show_review_picture"));
    }
}
