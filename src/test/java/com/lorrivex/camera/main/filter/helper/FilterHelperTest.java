package com.lorrivex.camera.main.filter.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorrivex.camera.main.filter.basic.NormalFilter;
import com.lorrivex.camera.main.filter.effect.adjust.VignetteFilter;

import org.junit.Test;

public class FilterHelperTest {

    @Test
    public void filterBarOrderAndNames() {
        // The filter bar shows ordinals 0..94: the shop entry, no filter, then "Oslo" first.
        FilterType[] types = FilterType.values();
        assertTrue(types.length > 95);
        assertSame(FilterType.STORE, types[0]);
        assertSame(FilterType.NONE, types[1]);
        assertEquals("Oslo", FilterHelper.getName(types[2]));
        assertTrue(FilterType.VIGNETTE_FILTER.ordinal() >= 95);
        assertTrue(FilterType.LOOKUP_FILTER.ordinal() >= 95);
    }

    @Test
    public void lookupFiltersAndCreatedFilters() {
        assertTrue(FilterHelper.isLookupFilter(FilterType.LOOKUP_FILTER));
        assertFalse(FilterHelper.isLookupFilter(FilterType.values()[2]));
        assertTrue(FilterHelper.createFilter(FilterType.VIGNETTE_FILTER) instanceof VignetteFilter);
        NormalFilter filter = FilterHelper.createFilter(FilterType.values()[2]);
        assertFalse(filter instanceof VignetteFilter);
        assertSame(FilterType.values()[2], filter.type);
    }
}
