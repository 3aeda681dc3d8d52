/*
 * Splits the view into a columns-by-rows grid and draws it in two passes: first the cells, dimming
 * those before currentCell and outlining currentCell in yellow, then the white inner lines on top.
 * setGrid resets currentCell to 0, setCurrentCell moves it, and both invalidate.
 */
package com.lorrivex.camera.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the preview in collage mode: the grid of cells, the cells already shot dimmed and a
 * frame around the cell the next shot fills.
 */
public class CollageIndicatorView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint donePaint = new Paint();
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both start at 1, so a fresh view draws a single cell and no lines.
     */
    private int columns = 1;
    private int rows = 1;
    private int currentCell;

    public CollageIndicatorView(Context context) {
        this(context, null);
    }

    public CollageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(density);
        // donePaint fills with translucent black, which dims the preview under the finished cells.
        donePaint.setColor(0x99000000);
        currentPaint.setStyle(Paint.Style.STROKE);
        currentPaint.setStrokeWidth(3 * density);
        currentPaint.setColor(Color.YELLOW);
    }

    public void setGrid(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        this.currentCell = 0;
        invalidate();
    }

    /**
     * A cell at or beyond columns * rows dims every cell and outlines none.
     */
    public void setCurrentCell(int cell) {
        this.currentCell = cell;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = (float) getWidth() / columns;
        float cellH = (float) getHeight() / rows;
        for (int cell = 0; cell < columns * rows; cell++) {
            // Cells run row by row, so with 3 columns, cell 4 sits at column 1, row 1.
            float left = cell % columns * cellW;
            float top = cell / columns * cellH;
            if (cell < currentCell) {
                canvas.drawRect(left, top, left + cellW, top + cellH, donePaint);
            } else if (cell == currentCell) {
                canvas.drawRect(left, top, left + cellW, top + cellH, currentPaint);
            }
        }
        // The lines are drawn after the fills, so the dimming never covers them.
        for (int c = 1; c < columns; c++) {
            canvas.drawLine(c * cellW, 0, c * cellW, getHeight(), linePaint);
        }
        for (int r = 1; r < rows; r++) {
            canvas.drawLine(0, r * cellH, getWidth(), r * cellH, linePaint);
        }
    }
}
