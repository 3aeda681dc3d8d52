/*
 * Maps a FilterType to its display name, its lookup flag and the GPU filter object that draws it.
 */
package com.lorrivex.camera.main.filter.helper;

import android.content.Context;

import com.lorrivex.camera.main.core.app.context.AppContextHolder;
import com.lorrivex.camera.main.filter.basic.NormalFilter;
import com.lorrivex.camera.main.filter.effect.adjust.VignetteFilter;

/**
 * Static helpers only.
 */
public final class FilterHelper {

    private FilterHelper() {
    }

    /** The name shown for the filter, e.g. "Oslo". */
    public static String getName(FilterType type) {
        return type.displayName;
    }

    /** Whether the filter draws from a lookup file rather than a built-in colour filter. */
    public static boolean isLookupFilter(FilterType type) {
        return type == FilterType.LOOKUP_FILTER;
    }

    /** The GPU filter for the type: a VignetteFilter for VIGNETTE_FILTER, else a NormalFilter. */
    public static NormalFilter createFilter(FilterType type) {
        // The application context, or null when AppContextHolder is not set yet; either way it is
        // passed on to the filter constructor.
        Context context = AppContextHolder.instance != null ? AppContextHolder.instance.application : null;
        if (type == FilterType.VIGNETTE_FILTER) {
            return new VignetteFilter(context);
        }
        // All types but VIGNETTE_FILTER share NormalFilter, which gets the type to choose its
        // shader.
        return new NormalFilter(context, type);
    }
}
