/*
 * Plain public fields that mirror those of BubbleSeekBar one to one, filled from the bar by
 * getConfigBuilder. The values are a snapshot taken at that call, so later changes on the bar do
 * not show up here.
 */
package com.lorrivex.camera.main.ui.seekbar;

/**
 * A copy of a BubbleSeekBar's settings, changed by the caller and copied back into the bar.
 */
public class BubbleConfigBuilder {
    public float min;
    public float max;
    public float progress;
    public boolean floatType;
    public int trackSize;
    public int secondTrackSize;
    public int thumbRadius;
    public int thumbRadiusOnDragging;
    public int trackColor;
    public int secondTrackColor;
    public int thumbColor;
    public int sectionCount;
    public boolean showSectionMark;
    public boolean autoAdjustSectionMark;
    public boolean showSectionText;
    public int sectionTextSize;
    public int sectionTextColor;
    public int sectionTextPosition;
    public int sectionTextInterval;
    public boolean showThumbText;
    public int thumbTextSize;
    public int thumbTextColor;
    public boolean showProgressInFloat;
    public long animDuration;
    public boolean touchToSeek;
    public boolean seekStepSection;
    public boolean seekBySection;
    public int bubbleColor;
    public int bubbleTextSize;
    public int bubbleTextColor;
    public boolean alwaysShowBubble;
    public long alwaysShowBubbleDelay;
    public boolean hideBubble;
    public boolean rtl;
    /**
     * The bar this snapshot was taken from, set by getConfigBuilder.
     */
    public BubbleSeekBar seekBar;
}
