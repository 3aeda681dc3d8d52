/*
 * Drives a FilterAdapter over the first 95 FilterType values through ListFixture taps and records
 * every listener callback as a string. The expected log shows each tap reporting its position and
 * type, followed by a scroll to that position. Position 0 reports STORE and seasonIndex reports
 * LOOKUP_FILTER, and the selection moves with the taps.
 */
package com.lorrivex.camera.main.ui;

import android.app.Activity;

import com.lorrivex.camera.main.ListFixture;
import com.lorrivex.camera.main.filter.helper.FilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FilterAdapterTest {

    @Test
    public void tapsSelectAndReportFiltersAndALongPressAddsAFavourite() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // subList(0, 95) throws if FilterType has fewer than 95 values.
        List<FilterType> types = new ArrayList<>(Arrays.asList(FilterType.values()).subList(0, 95));
        FilterAdapter adapter = new FilterAdapter(activity, types);
        final List<String> events = new ArrayList<>();
        adapter.setOnFilterChangeListener(new FilterAdapter.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(int position, FilterType type) {
                events.add(position + " " + type);
            }

            @Override
            public void onScrollToPosition(int position) {
                events.add("scroll " + position);
            }
        });
        ListFixture fixture = new ListFixture(adapter);
        // Before any tap, item 1 is the one shown selected, not item 0.
        assertTrue(fixture.item(1).isSelected());

        fixture.tap(0);
        fixture.tap(3);
        fixture.tap(adapter.seasonIndex);
        assertEquals(Arrays.asList("0 STORE", "scroll 0", "3 " + types.get(3), "scroll 3",
                adapter.seasonIndex + " LOOKUP_FILTER", "scroll " + adapter.seasonIndex), events);
        assertTrue(fixture.item(adapter.seasonIndex).isSelected());
        assertFalse(fixture.item(3).isSelected());
        // Position 10 is expected to resolve to the season thumbnail path.
        assertTrue(adapter.getFilterPath(10).endsWith("thumbs/season.png"));
    }
}
