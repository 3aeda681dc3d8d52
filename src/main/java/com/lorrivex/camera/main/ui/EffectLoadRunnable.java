/*
 * Runs at background priority to prepare the camera screen's data before its views are built. It
 * fills the activity's downloadedPaths list from the effect download directory and pads it to a
 * fixed length, and computes canRecord from the device tiers. Two one-time jobs are guarded by
 * preference flags: wiping cached filter thumbnails and effect folders, and rescanning local
 * effects. It then reloads the shared favorite photo list and the saved filter names from their
 * databases, swallowing any failure, and ends with the ActivityTasks view initialisers, which need
 * those lists.
 */
package com.lorrivex.camera.main.ui;

import android.database.Cursor;
import android.os.Process;
import android.preference.PreferenceManager;

import com.image.singleselector.data.RecentPhotoRegistry;
import com.image.singleselector.database.FavoriteDbHelper;
import com.image.singleselector.entry.Image;
import com.lorrivex.camera.main.db.FilterDbHelper;
import com.lorrivex.camera.main.device.DeviceCapability;
import com.lorrivex.camera.main.effect.source.EffectFileUtil;
import com.lorrivex.camera.main.effect.storage.FilterFileManager;
import com.lorrivex.camera.main.util.ActivityTasks;
import com.lorrivex.camera.main.util.AssetUnzipper;

import java.io.File;

/**
 * Background setup. It builds the effect name list, clears filter assets once, loads favorites and
 * filter names, then initialises the views.
 */
final class EffectLoadRunnable implements Runnable {
    final MiMainActivity activity;

    EffectLoadRunnable(MiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A background priority, so this work yields to the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // True only when both the RAM tier and the CPU tier equal 1.
        this.activity.canRecord = DeviceCapability.getRamTier() == 1
                && DeviceCapability.getCpuTier() == 1;

        try {
            // Cleared first so that a second run rebuilds the list instead of appending to it.
            this.activity.downloadedPaths.clear();
            // The list always starts with "delete", followed by effect file names.
            this.activity.downloadedPaths.add("delete");
            File effectDir = new File(EffectFileUtil.getDownloadDir());
            // A missing directory, or a file in its place, leaves only "delete" before the
            // padding.
            if (effectDir.exists() && effectDir.isDirectory()) {
                // listFiles can return null. The resulting exception falls into the catch below.
                File[] effectFiles = effectDir.listFiles();
                if (effectFiles.length > 0) {
                    for (int i = 0; i < effectFiles.length; ++i) {
                        // Only the file name is stored, not the full path.
                        this.activity.downloadedPaths.add(effectFiles[i].getName());
                    }
                }
            }

            // Pad the list with "null" entries up to 20 items
            if (this.activity.downloadedPaths.size() < 20) {
                // Example: "delete" plus 6 files is 7 entries, so 13 "null" entries are added.
                // Lists longer than 20 are kept whole.
                int missing = 20 - this.activity.downloadedPaths.size();

                for (int i = 0; i < missing; ++i) {
                    this.activity.downloadedPaths.add("null");
                }
            }
        } catch (Exception e) {
            // On any failure the list becomes "delete" plus 20 "null" entries, 21 in all.
            try {
                this.activity.downloadedPaths.clear();
                this.activity.downloadedPaths.add("delete");

                for (int i = 0; i < 20; ++i) {
                    this.activity.downloadedPaths.add("null");
                }
            } catch (Exception ignored) {
                ;
            }
        }

        // These three run before the one-time cleanup and before the database loads below.
        MiMainActivity.initStaticCaches();
        MiMainActivity.initThumbnails(this.activity);
        ActivityTasks.initPreviewViews(this.activity);
        File filesDir = this.activity.getFilesDir();
        // The default of true means the cleanup runs when the flag has never been written.
        if (PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean
                ("first_update_filter_thumbs", true)) {
            File thumbsDir = new File(filesDir, "thumbs");
            if (thumbsDir.exists() && thumbsDir.isDirectory()) {
                FilterFileManager.deleteRecursive(thumbsDir.getAbsolutePath());
            }

            // The bundle, cache and temp effect folders are deleted together with the thumbs.
            FilterFileManager.deleteRecursive(EffectFileUtil.bundleDir);
            FilterFileManager.deleteRecursive(EffectFileUtil.cacheDir);
            FilterFileManager.deleteRecursive(EffectFileUtil.tempDir);
            // The flag is written only after the deletions, so the cleanup happens once; apply
            // saves asynchronously.
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean
                    ("first_update_filter_thumbs", false).apply();
        }

        if (filesDir != null) {
            // thumbs.zip is unzipped on every run, after the one-time cleanup, so the thumbs exist
            // again.
            AssetUnzipper.unzipAsset(this.activity, "filter/thumbs/thumbs.zip", filesDir
                    .getAbsolutePath());
        }

        // Local effects are rescanned only once, then the flag is cleared.
        if (PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean
                ("need_to_refresh_local_effect", true)) {
            // Runs when the flag is unset or true, then the flag is set to false.
            FilterFileManager.refreshLocalEffects(this.activity);
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean
                    ("need_to_refresh_local_effect", false).apply();
        }

        try {
            // Reads every column of every row in the favorite table.
            Cursor cursor = FavoriteDbHelper.getInstance(this.activity).getReadableDatabase()
                    .query("favorite_table", null, null, null, null, null, null, null);
            // The photo list is cleared only after the query succeeds. A failed query keeps the
            // old list, and a null cursor throws at close and is swallowed.
            RecentPhotoRegistry.photos.clear();
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws when a column is absent. The catch then keeps
                    // whatever photos were added up to that row.
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("favorite_path"));
                    long time = cursor.getLong(cursor.getColumnIndexOrThrow
                            ("favorite_time"));
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow
                            ("favorite_duration"));
                    Image image = new Image();
                    image.path = path;
                    image.time = time;
                    image.duration = duration;
                    RecentPhotoRegistry.photos.add(image);
                }
            }
            cursor.close();
        } catch (Exception e) {
            ;
        }

        try {
            Cursor cursor = FilterDbHelper.getInstance(this.activity).getReadableDatabase()
                    .query("filter_table", null, null, null, null, null, null, null);
            // Both lists are cleared only once the query has returned, so a failed query leaves
            // the old names in place.
            this.activity.savedFilterTypes.clear();
            this.activity.pendingFilterNames.clear();
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String typeName = cursor.getString(cursor.getColumnIndexOrThrow
                            ("filter_type_name"));
                    String favoriteName = cursor.getString(cursor.getColumnIndexOrThrow
                            ("filter_favorite_name"));
                    // Null columns are skipped, so the two lists can differ in length and do not
                    // pair by index.
                    if (typeName != null) {
                        this.activity.savedFilterTypes.add(typeName);
                    }
                    if (favoriteName != null) {
                        this.activity.pendingFilterNames.add(favoriteName);
                    }
                }
            }
            cursor.close();
        } catch (Exception e) {
            ;
        }

        // The view setup runs after all the lists above are filled.
        ActivityTasks.initCaptureViews(this.activity);
        // Beauty, effect, mode and filter views are set up in this order, after the capture views.
        ActivityTasks.initBeautyViews(this.activity);
        ActivityTasks.initEffectViews(this.activity);
        ActivityTasks.initModeViews(this.activity);
        ActivityTasks.initFilterViews(this.activity);
    }
}
