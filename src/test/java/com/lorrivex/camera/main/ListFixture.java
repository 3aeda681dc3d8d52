/*
 * Test helper that puts any RecyclerView adapter in a list on a bare Robolectric activity, using a
 * vertical LinearLayoutManager, and forces layout by hand so view holders exist to read and click
 * without a real screen. item() and tap() re-run layout first, so adapter changes are bound before
 * the holder is used.
 */
package com.lorrivex.camera.main;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;

/** A list on a screen, laid out, so that its items can be looked at and tapped. */
public final class ListFixture {
    public final RecyclerView list;

    public ListFixture(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout();
    }

    public void layout() {
        // Exact specs of 1080 by 20000 pixels make the list tall enough that every row of the
        // small test lists gets laid out. A position outside the laid-out rows has no holder, and
        // item() then throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    public View item(int position) {
        layout();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public void tap(int position) {
        item(position).performClick();
    }
}
