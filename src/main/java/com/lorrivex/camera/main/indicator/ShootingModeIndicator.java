/*
 * Keeps the shooting-mode strip's state in static fields, shared by every strip and screen for the
 * life of the process. IndicatorView writes the mode and layout flags, IndicatorScroller the
 * animation flags.
 */
package com.lorrivex.camera.main.indicator;

/**
 * The state of the shooting-mode strip: the selected mode (0 short video, 1 video, 2 square,
 * 3 photo, 4 food, 5 night) and the flags of a mode switch in progress.
 */
public final class ShootingModeIndicator {
    /**
     * Starts at 3, photo, until a strip selects another mode.
     */
    private static int currentIndex = 3;

    /** The strip is laid out; mode switches are acted on from then on. */
    public static boolean ready;
    /** Ratio changes are applied (set with ready). */
    public static boolean enabled;
    /** A selection changed and its scroll has not ended yet. */
    public static boolean pendingChange;
    public static boolean pendingUpdate;
    public static boolean locked;
    /** The strip is shown on screen. */
    public static boolean isShowing;
    public static boolean squareMode;
    public static boolean isSelectionLocked;
    /** The strip is scrolling to a new mode. */
    public static boolean isAnimating;
    public static boolean isDragging;
    public static long lastSwitchTime;

    private ShootingModeIndicator() {
    }

    public static int getMode() {
        return currentIndex;
    }

    /**
     * No range check here; IndicatorView.move keeps the value in 0..5.
     */
    public static void setCurrentIndex(int index) {
        currentIndex = index;
    }
}
