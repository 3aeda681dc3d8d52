/*
 * Each init method names the RecyclerViews whose adapter data a loading step has just filled.
 * refresh posts the redraw to the UI thread, so these methods may be called from a background
 * thread. A view missing from the current layout, or one with no adapter yet, is skipped without
 * error.
 */
package com.lorrivex.camera.main.util;

import android.support.v7.widget.RecyclerView;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.ui.MiMainActivity;

/**
 * The last steps of the camera screen's background setup: once the lists are loaded, the views
 * that show them are refreshed on the UI thread.
 */
public final class ActivityTasks {

    private ActivityTasks() {
    }

    /**
     * The gallery badge, which shows the newest photo or video: MiMainActivity.initThumbnails,
     * called just before, has already loaded it.
     */
    public static void initPreviewViews(MiMainActivity activity) {
    }

    /** The quick-settings grid. */
    public static void initCaptureViews(MiMainActivity activity) {
        refresh(activity, R.id.settings_recycler_view);
    }

    /** The sticker and effect categories. */
    public static void initBeautyViews(MiMainActivity activity) {
        refresh(activity, R.id.effect_main_container);
    }

    /** The local and online effect grids, with the effect folders just listed. */
    public static void initEffectViews(MiMainActivity activity) {
        refresh(activity, R.id.wrap_content);
        refresh(activity, R.id.online_effect_list);
    }

    /** The stamp grid. */
    public static void initModeViews(MiMainActivity activity) {
        refresh(activity, R.id.flyme_group_container);
    }

    /** The filter bar, with the thumbnails just unpacked. */
    public static void initFilterViews(MiMainActivity activity) {
        refresh(activity, R.id.filter_list);
    }

    /**
     * The id is resolved inside the posted Runnable when it runs on the UI thread, not when
     * refresh is called. notifyDataSetChanged rebinds every row, so the adapter must already hold
     * the new data.
     */
    private static void refresh(final MiMainActivity activity, final int listId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecyclerView list = activity.findViewById(listId);
                if (list != null && list.getAdapter() != null) {
                    list.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }
}
