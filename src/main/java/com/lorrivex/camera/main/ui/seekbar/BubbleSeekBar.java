/*
 * Maps the float range min to max onto the integer SeekBar positions 0 to sectionCount. The float
 * value is always interpolated from getProgress(), and the progress field is refreshed on every
 * position change. An internal seek-bar listener, installed once in the constructor, tracks
 * dragging for the bubble and passes each change to the optional plain listener and the float
 * progress listener. After changing fields, run initConfigByPriority to re-apply range, position
 * and colours. Also run calculateRadiusOfBubble when the range or the bubble text size changes.
 */
package com.lorrivex.camera.main.ui.seekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * A seek bar over a float range cut into sections. The section labels are drawn under the track
 * and, while the thumb is dragged, a bubble above it shows the value. The settings are public
 * fields, set through getConfigBuilder() and then applied with initConfigByPriority().
 */
public class BubbleSeekBar extends SeekBar {

    public interface SectionTextProvider {
        SparseArray<String> getSectionTexts();
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(float progress);
    }

    /**
     * These settings are read by initConfigByPriority, calculateRadiusOfBubble, format and onDraw.
     * Changing one has no effect until the matching method runs or the view redraws.
     */
    public float min;
    public float max = 100F;
    public float progress;
    public boolean floatType;
    public int trackSize;
    public int secondTrackSize;
    public int thumbRadius;
    public int thumbRadiusOnDragging;
    public int trackColor = Color.GRAY;
    public int secondTrackColor = Color.WHITE;
    public int thumbColor = Color.WHITE;
    public int sectionCount = 10;
    public boolean showSectionMark;
    public boolean autoAdjustSectionMark;
    public boolean showSectionText;
    public int sectionTextSize;
    public int sectionTextColor = Color.WHITE;
    public int sectionTextPosition;
    public int sectionTextInterval = 1;
    public boolean showThumbText;
    public int thumbTextSize;
    public int thumbTextColor = Color.WHITE;
    public boolean showProgressInFloat;
    public long animDuration = 200L;
    public boolean touchToSeek;
    public boolean seekStepSection;
    public boolean seekBySection;
    public int bubbleColor = 0xCC000000;
    public int bubbleTextSize;
    public int bubbleTextColor = Color.WHITE;
    public boolean alwaysShowBubble;
    public long alwaysShowBubbleDelay;
    public boolean hideBubble;
    public boolean rtl;
    public OnProgressChangedListener progressListener;
    /**
     * The last snapshot returned by getConfigBuilder.
     */
    public BubbleConfigBuilder configBuilder;

    private SeekBar.OnSeekBarChangeListener userListener;
    /**
     * Maps section index to label. The keys are positions 0 to getMax(), not float values.
     */
    private SparseArray<String> sectionTexts = new SparseArray<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private float bubbleRadius;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, which is when onDraw shows
     * the bubble.
     */
    private boolean dragging;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        sectionTextSize = sp(12);
        thumbTextSize = sp(14);
        bubbleTextSize = sp(14);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // super is needed because this class overrides setOnSeekBarChangeListener to only store
        // the caller's listener. That keeps this internal listener from ever being replaced.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // The field is updated before either listener runs, so both see the new float
                // value in progress.
                progress = getProgressFloat();
                if (userListener != null) {
                    userListener.onProgressChanged(seekBar, value, fromUser);
                }
                if (progressListener != null) {
                    progressListener.onProgressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
                if (userListener != null) {
                    userListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                // Redraws so that the bubble, shown only while dragging, disappears after release.
                invalidate();
                if (userListener != null) {
                    userListener.onStopTrackingTouch(seekBar);
                }
            }
        });
        // Field initializers have run by now, so the defaults (0 to 100, 10 sections) are applied,
        // and the sp sizes set above feed the bubble radius.
        initConfigByPriority();
        calculateRadiusOfBubble();
    }

    /**
     * Converts sp to pixels using the display's scale, truncated to an int.
     */
    private int sp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /** A plain seek-bar listener is kept beside the progress listener. */
    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        userListener = listener;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        progressListener = listener;
    }

    /**
     * The provider must not be null. The SparseArray it returns is kept, not copied, and a null
     * array simply draws no labels.
     */
    public void setCustomSectionTextArray(SectionTextProvider provider) {
        sectionTexts = provider.getSectionTexts();
        invalidate();
    }

    /** The current settings, to be changed and copied back into this bar. */
    public BubbleConfigBuilder getConfigBuilder() {
        BubbleConfigBuilder b = new BubbleConfigBuilder();
        b.min = min;
        b.max = max;
        b.progress = progress;
        b.floatType = floatType;
        b.trackSize = trackSize;
        b.secondTrackSize = secondTrackSize;
        b.thumbRadius = thumbRadius;
        b.thumbRadiusOnDragging = thumbRadiusOnDragging;
        b.trackColor = trackColor;
        b.secondTrackColor = secondTrackColor;
        b.thumbColor = thumbColor;
        b.sectionCount = sectionCount;
        b.showSectionMark = showSectionMark;
        b.autoAdjustSectionMark = autoAdjustSectionMark;
        b.showSectionText = showSectionText;
        b.sectionTextSize = sectionTextSize;
        b.sectionTextColor = sectionTextColor;
        b.sectionTextPosition = sectionTextPosition;
        b.sectionTextInterval = sectionTextInterval;
        b.showThumbText = showThumbText;
        b.thumbTextSize = thumbTextSize;
        b.thumbTextColor = thumbTextColor;
        b.showProgressInFloat = showProgressInFloat;
        b.animDuration = animDuration;
        b.touchToSeek = touchToSeek;
        b.seekStepSection = seekStepSection;
        b.seekBySection = seekBySection;
        b.bubbleColor = bubbleColor;
        b.bubbleTextSize = bubbleTextSize;
        b.bubbleTextColor = bubbleTextColor;
        b.alwaysShowBubble = alwaysShowBubble;
        b.alwaysShowBubbleDelay = alwaysShowBubbleDelay;
        b.hideBubble = hideBubble;
        b.rtl = rtl;
        b.seekBar = this;
        configBuilder = b;
        return b;
    }

    /**
     * Applies the fields: the range is kept in order, the progress inside it, and the bar gets one
     * step per section so every position is a section value.
     */
    public void initConfigByPriority() {
        // Swaps a reversed range before the progress is clamped into it, e.g. min 100 and max 0
        // become 0 and 100.
        if (min > max) {
            float t = min;
            min = max;
            max = t;
        }
        progress = Math.max(min, Math.min(progress, max));
        // A zero or negative section count falls back to one step, so this never sets getMax() to
        // 0.
        int steps = sectionCount > 0 ? sectionCount : 1;
        setMax(steps);
        // Snaps progress to the nearest step. With a range of 0 to 100, 10 sections and progress
        // 37: 37 / 100 * 10 = 3.7, which rounds to position 4 and reads back as 40. When min
        // equals max, the thumb goes to 0.
        setProgress(max > min ? Math.round((progress - min) / (max - min) * steps) : 0);
        setProgressTintList(ColorStateList.valueOf(secondTrackColor));
        setProgressBackgroundTintList(ColorStateList.valueOf(trackColor));
        setThumbTintList(ColorStateList.valueOf(thumbColor));
        setLayoutDirection(rtl ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
    }

    /** The bubble fits the widest value the bar can show. */
    public void calculateRadiusOfBubble() {
        textPaint.setTextSize(bubbleTextSize);
        // Measures whichever bound is larger in magnitude, e.g. min -50 and max 30 measure "-50".
        String widest = format(Math.abs(min) > Math.abs(max) ? min : max);
        textPaint.getTextBounds(widest, 0, widest.length(), textBounds);
        // The radius is half the larger side of the text bounds plus 6 density-independent pixels
        // of padding.
        bubbleRadius = Math.max(textBounds.width(), textBounds.height()) / 2F + 6 * getResources().getDisplayMetrics().density;
    }

    public float getProgressFloat() {
        // With getMax() of 0 there is no fraction to map, so the bar reads as min.
        if (getMax() == 0) {
            return min;
        }
        // Maps the position back linearly: min 0, max 100 and position 4 of 10 give 0 + 100 * 4 /
        // 10 = 40.
        return min + (max - min) * getProgress() / getMax();
    }

    private String format(float value) {
        // Uses one decimal when floatType or showProgressInFloat is set, e.g. 37.25 gives
        // Math.round(372.5) / 10 = 37.3. Otherwise it gives a rounded whole number, e.g. 37.5
        // becomes 38.
        return floatType || showProgressInFloat ? String.valueOf(Math.round(value * 10F) / 10F)
                : String.valueOf(Math.round(value));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        // Labels and the bubble are placed across the padded width only.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (showSectionText && sectionTexts != null) {
            textPaint.setTextSize(sectionTextSize);
            textPaint.setColor(sectionTextColor);
            for (int i = 0; i < sectionTexts.size(); i++) {
                int section = sectionTexts.keyAt(i);
                // A label for section 3 of 10 on a 500-pixel track is centred 150 pixels right of
                // the left padding. Math.max guards against a zero getMax().
                float x = left + (float) width * section / Math.max(1, getMax());
                // The baseline sits one descent above the bottom, so descenders stay inside the
                // view.
                canvas.drawText(sectionTexts.valueAt(i), x, getHeight() - textPaint.descent(), textPaint);
            }
        }
        // hideBubble overrides both dragging and alwaysShowBubble.
        if (!hideBubble && (dragging || alwaysShowBubble)) {
            float x = left + (float) width * getProgress() / Math.max(1, getMax());
            // Centring the circle at bubbleRadius makes its top touch the top of the view.
            float y = bubbleRadius;
            bubblePaint.setColor(bubbleColor);
            canvas.drawCircle(x, y, bubbleRadius, bubblePaint);
            textPaint.setTextSize(bubbleTextSize);
            textPaint.setColor(bubbleTextColor);
            // Subtracting half of ascent plus descent centres the glyphs vertically on y. The
            // value shown follows the snapped position, not the raw touch point.
            canvas.drawText(format(getProgressFloat()), x, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
