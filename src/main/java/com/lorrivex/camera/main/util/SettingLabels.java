/*
 * Maps stored camera parameter strings to English labels from a static table filled once at class
 * load, passing unknown values back unchanged, and formats zoom ratios to one decimal place.
 */
package com.lorrivex.camera.main.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * Label text of the pro-panel settings (scene, white balance, colour, ISO, focus mode without
 * its "focus_mode_" prefix) and the zoom readout.
 */
public final class SettingLabels {
    private static final Map<String, String> displayNames = new HashMap<>();

    static {
        // Flat array of key and label pairs, so its length must be even or names[i + 1] goes out
        // of bounds. If a key repeats, the later label wins.
        String[] names = {
                "auto", "Auto",
                // scenes
                "action", "Action", "portrait", "Portrait", "landscape", "Landscape",
                "night", "Night", "night-portrait", "Night portrait", "theatre", "Theatre",
                "beach", "Beach", "snow", "Snow", "sunset", "Sunset", "steadyphoto", "Steady photo",
                "fireworks", "Fireworks", "sports", "Sports", "party", "Party",
                "candlelight", "Candlelight", "hdr", "HDR",
                // white balance
                "incandescent", "Incandescent", "fluorescent", "Fluorescent",
                "warm-fluorescent", "Warm fluorescent", "daylight", "Daylight",
                "cloudy-daylight", "Cloudy", "twilight", "Twilight", "shade", "Shade",
                // colour effects
                "standard", "Standard", "mono", "Mono", "negative", "Negative",
                "solarize", "Solarize", "sepia", "Sepia", "posterize", "Posterize",
                "whiteboard", "Whiteboard", "blackboard", "Blackboard", "aqua", "Aqua",
                // focus modes
                "infinity", "Infinity", "macro", "Macro", "fixed", "Fixed", "edof", "EDOF",
                "continuous_picture", "Continuous", "continuous_video", "Continuous video",
                "locked", "Locked"};
        for (int i = 0; i < names.length; i += 2) {
            displayNames.put(names[i], names[i + 1]);
        }
    }

    private SettingLabels() {
    }

    /** The label of a stored value; values without one (ISO numbers) are shown as they are. */
    public static String getDisplayName(String key) {
        // The lookup is exact and case-sensitive, so "Auto" or a value still carrying a prefix is
        // returned as it is. A null key gives null.
        String name = displayNames.get(key);
        return name != null ? name : key;
    }

    /** Zoom ratio rounded to one decimal, for the "x " readout. */
    public static String formatZoom(float value) {
        // The float is widened to a double first, then rounded half up. For example, 1.25f gives
        // "1.3" and 2f gives "2.0", but 1.15f widens to 1.1499... and gives "1.1". NaN or infinity
        // throws NumberFormatException.
        return String.valueOf(BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP).floatValue());
    }
}
