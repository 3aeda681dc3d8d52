/*
 * The work is split across onClick and the dialog's callbacks, all of which share state through
 * MiImageShowActivity's fields. onClick checks the 500 ms guard, reads the pager's current
 * position, stores currentPath and builds the confirm dialog. When the dialog shows, its buttons
 * get their listeners. The positive button posts a runnable that removes the MediaStore row and
 * the file, updates imagePaths, the adapter and the pager, prunes RecentPhotoRegistry.photos and
 * refreshes the page. The negative button only clears hasDeleted. Everything runs on the main
 * thread, and lastClickTime is stamped as soon as the dialog or the error toast is shown.
 */
package com.image.singleselector;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;

import com.base.common.toast.Toaster;
import com.base.common.util.PackageFlags;
import com.image.singleselector.data.RecentPhotoRegistry;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Delete button listener. After confirmation it removes the current file from MediaStore and disk,
 * then drops it from the pager list and the recent-photo entries. It closes the screen when the
 * file was the last item.
 */
final class DeleteClickListener implements View.OnClickListener {
    /**
     * The screen whose fields this listener reads and writes: paths, adapter, pager position,
     * dialogs, the delete flags and lastClickTime.
     */
    final MiImageShowActivity activity;

    DeleteClickListener(MiImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // An early return leaves lastClickTime unchanged. For example, with the last handled click
        // at 1000, a tap at 1300 is dropped and a tap at 1600 goes through.
        if (System.currentTimeMillis() - activity.lastClickTime <= 500L) {
            return;
        }
        // The analytics event is logged before the position is checked, so it also counts clicks
        // that end in the error toast.
        MobclickAgent.onEvent(activity, "gallery_click_delete");

        //当前页的位置
        int currentItem = activity.pagerHelper.currentPosition;

        // An out-of-range position shows the error toast and opens no dialog.
        if (currentItem >= 0 && currentItem < activity.imagePaths.size()) {
            // currentPath is kept on the activity, and the posted runnable reads that field, not
            // the list, when it runs.
            activity.currentPath = activity.imagePaths.get(currentItem);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Any path that contains ".mp4" anywhere, not only as its ending, takes the video
            // message here and the video branch later.
            if (activity.currentPath.contains(".mp4")) {
                builder.setMessage(R.string.delete_video);
            } else {
                builder.setMessage(R.string.delete_photo);
            }

            // The builder gets null listeners, and the real ones are set in onShow. Builder
            // listeners always dismiss the dialog, and getButton returns the buttons only once the
            // dialog is shown.
            builder.setPositiveButton(R.string.delete, null)
                    .setNegativeButton(R.string.cancel, null);
            final AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // Setting a listener on the button itself replaces the builder's null one, so
                    // this click does not close the dialog on its own; the posted runnable
                    // dismisses it.
                    Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setTextColor(0xffED920F);
                    // The inner classes capture currentItem, which compiles only while it is never
                    // reassigned after its declaration.
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // "fb_show_interval_times" must hold a positive integer. A non-numeric
                            // value, or 0 or less, makes parsing or nextInt throw before the
                            // deletion is posted.
                            if (activity.imagePaths != null && activity.imagePaths.size() > 3) {
                                // The preference reads below happen only with more than three
                                // paths and only for these builds. The deletion is posted after
                                // them either way, as long as none of them throws.
                                if (PackageFlags.isS9Camera(activity.getPackageName()) || PackageFlags.isMixCamera(activity.getPackageName())) {
                                    int interval = Integer.valueOf(
                                            PreferenceManager.getDefaultSharedPreferences(activity).getString("fb_show_interval_times", "1"))
                                            .intValue();
                                    // For example, an interval of "4" passes this check when
                                    // nextInt returns 0, about one time in four.
                                    if (activity.random.nextInt(interval) == 0) {
                                        if (!PreferenceManager.getDefaultSharedPreferences(activity)
                                                .getBoolean("is_remove_ad", false)) {
                                            if (!PreferenceManager.getDefaultSharedPreferences(activity)
                                                    .getBoolean("is_prime_month", false)) {

                                            }
                                        }
                                    }
                                } else if (PackageFlags.isS10Camera(activity.getPackageName())) {
                                    // The same interval and flag reads as the branch above, for
                                    // the S10 build.
                                    int interval = Integer.valueOf(
                                            PreferenceManager.getDefaultSharedPreferences(activity).getString("fb_show_interval_times", "1"))
                                            .intValue();
                                    if (activity.random.nextInt(interval) == 0) {
                                        if (!PreferenceManager.getDefaultSharedPreferences(activity)
                                                .getBoolean("is_remove_ad", false)) {
                                            if (!PreferenceManager.getDefaultSharedPreferences(activity)
                                                    .getBoolean("is_prime_month", false)) {

                                            }
                                        }
                                    }
                                }
                            }
                            // Posted with delay 0, so the deletion runs after this click returns.
                            // currentItem is the position captured when the delete button was
                            // clicked.
                            dialog.getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The dismiss comes before any file work, so the dialog is
                                        // gone even if a later step throws.
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        //do nothing
                                    }
                                    // Everything below shares one try. Any exception silently
                                    // skips the remaining steps, list and title updates included.
                                    try {
                                        // The video and image branches do the same steps on
                                        // different MediaStore tables. Only the image branch also
                                        // logs a failed delete and removes a preference keyed by
                                        // the path.
                                        if (activity.currentPath.contains(".mp4")) {
                                            activity.deletingFile = new File(activity.currentPath);
                                            if (activity.deletingFile.exists()) {
                                                // Every video row is scanned, and DATA is compared
                                                // with getPath() as an exact string. Only the first
                                                // match is deleted, a path written differently
                                                // matches no row, and a null DATA is skipped.
                                                String[] projection = {MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DATA};
                                                // With a null selection the query returns every
                                                // video row, so the scan takes longer as the library
                                                // grows. A null cursor skips the row delete, but the
                                                // scanner and the file delete still run.
                                                Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                                if (cursor != null) {
                                                    try {
                                                        while(cursor.moveToNext()) {
                                                            // A missing column makes getColumnIndexOrThrow
                                                            // throw. The finally block still closes the cursor,
                                                            // and the outer catch then skips every remaining
                                                            // step.
                                                            String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                                                            if (data != null && data.equals(activity.deletingFile.getPath())) {
                                                                String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));
                                                                // The delete matches by _ID, so only the one row
                                                                // found here is removed.
                                                                activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.VideoColumns._ID + "=" + id, null);
                                                                break;
                                                            }
                                                        }
                                                    } finally {
                                                        cursor.close();
                                                    }
                                                }
                                                // A MediaScanner is made with the path just before
                                                // the file is deleted, and no reference to it is
                                                // kept.
                                                new MiImageShowActivity.MediaScanner(activity.getApplicationContext(), activity.deletingFile.getPath());
                                                // The boolean result is not read, so the list entry
                                                // below is removed whether or not the file went
                                                // away.
                                                activity.deletingFile.delete();
                                                // With more than one item, deleting the last index
                                                // leaves currentItem past the end. So the adapter is
                                                // reset and the pager moves to currentItem - 1 after
                                                // 100 ms. Example: 5 items, delete index 4, leaving
                                                // 4 items and moving to index 3. Deleting any other
                                                // index lets the next item take its place with no
                                                // move.
                                                if (activity.imagePaths != null && activity.imagePaths.size() > 1) {
                                                    if (currentItem == activity.imagePaths.size() - 1) {
                                                        // currentItem is an int, so this calls remove(int),
                                                        // the index form, rather than remove(Object).
                                                        activity.imagePaths.remove(currentItem);
                                                        // The adapter is given the same list object, so it
                                                        // and imagePaths stay one list.
                                                        activity.adapter.paths = activity.imagePaths;
                                                        activity.adapter.notifyDataSetChanged();
                                                        // Setting the adapter again makes the RecyclerView
                                                        // bind its items anew before the delayed position
                                                        // change.
                                                        activity.recyclerView.setAdapter(activity.adapter);
                                                        // The loading dialog and zero alpha hide the list
                                                        // while it repositions. The scroll listener undoes
                                                        // both when scrolling stops. They are skipped when
                                                        // one item remains.
                                                        if (activity.imagePaths.size() > 1) {
                                                            try {
                                                                activity.loadingDialog.show();
                                                            } catch (Exception e) {
                                                                //do nothing
                                                            }
                                                            activity.recyclerView.setAlpha(0f);
                                                        }
                                                        activity.recyclerView.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                activity.pagerHelper.currentPosition = currentItem - 1;
                                                                activity.pagerHelper.applyPosition(activity.recyclerView);
                                                            }
                                                        }, 100);
                                                    } else {
                                                        activity.imagePaths.remove(currentItem);
                                                        activity.adapter.paths = activity.imagePaths;
                                                        activity.adapter.notifyDataSetChanged();
                                                    }
                                                } else {
                                                    // Deleting the only remaining item broadcasts
                                                    // "finish_activity", finishes this screen and saves
                                                    // recentPhotos.
                                                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("finish_activity"));
                                                    // finish() only asks for the screen to close, so the
                                                    // save after it still runs, and so do the page
                                                    // updates further down.
                                                    activity.finish();
                                                    RecentPhotoRegistry.save(activity, activity.recentPhotos);
                                                }
                                                // Set even though the list is already updated. The
                                                // cancel button resets it to false.
                                                activity.hasDeleted = true;
                                            } else {
                                                try {
                                                    // When the path no longer exists on disk, only the
                                                    // dialog closes: the list keeps the entry,
                                                    // hasDeleted is not set, and the recent-photo
                                                    // pruning and page updates below still run.
                                                    dialog.dismiss();
                                                } catch (Exception e) {
                                                    //do nothing
                                                }
                                            }
                                        } else {
                                            //支持删除单张图
                                            activity.deletingFile = new File(activity.currentPath);
                                            // The same steps as the video branch, run against the
                                            // images table.
                                            if (activity.deletingFile.exists()) {
                                                String[] projection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};
                                                Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                                if (cursor != null) {
                                                    try {
                                                        while(cursor.moveToNext()) {
                                                            String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                                                            if (data != null && data.equals(activity.deletingFile.getPath())) {
                                                                String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                                                                activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns._ID + "=" + id, null);
                                                                break;
                                                            }
                                                        }
                                                    } finally {
                                                        cursor.close();
                                                    }
                                                }
                                                new MiImageShowActivity.MediaScanner(activity.getApplicationContext(), activity.deletingFile.getPath());
                                                activity.deletingFile.delete();
                                                // A file that still exists after delete() only logs
                                                // "main_deletephoto_failed". The MediaStore row and
                                                // list entry are removed regardless.
                                                if (activity.deletingFile.exists()) {
                                                    MobclickAgent.onEvent(activity, "main_deletephoto_failed");
                                                }
                                                // Also removes any default-preference entry keyed by
                                                // this photo's path.
                                                if (PreferenceManager.getDefaultSharedPreferences(activity).getString(activity.currentPath, null) != null) {
                                                    // apply() writes to disk in the background, but the
                                                    // preferences in memory lose the key at once.
                                                    PreferenceManager.getDefaultSharedPreferences(activity).edit().remove(activity.currentPath).apply();
                                                }
                                                if (activity.imagePaths != null && activity.imagePaths.size() > 1) {
                                                    if (currentItem == activity.imagePaths.size() - 1) {
                                                        activity.imagePaths.remove(currentItem);
                                                        activity.adapter.paths = activity.imagePaths;
                                                        activity.adapter.notifyDataSetChanged();
                                                        activity.recyclerView.setAdapter(activity.adapter);
                                                        if (activity.imagePaths.size() > 1) {
                                                            try {
                                                                activity.loadingDialog.show();
                                                            } catch (Exception e) {
                                                                //do nothing
                                                            }
                                                            activity.recyclerView.setAlpha(0f);
                                                        }
                                                        activity.recyclerView.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                activity.pagerHelper.currentPosition = currentItem - 1;
                                                                activity.pagerHelper.applyPosition(activity.recyclerView);
                                                            }
                                                        }, 100);
                                                    } else {
                                                        activity.imagePaths.remove(currentItem);
                                                        activity.adapter.paths = activity.imagePaths;
                                                        activity.adapter.notifyDataSetChanged();
                                                    }
                                                } else {
                                                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("finish_activity"));
                                                    activity.finish();
                                                    RecentPhotoRegistry.save(activity, activity.recentPhotos);
                                                }
                                                activity.hasDeleted = true;
                                            } else {
                                                try {
                                                    dialog.dismiss();
                                                } catch (Exception e) {
                                                    //do nothing
                                                }
                                            }
                                        }
                                        // Runs for videos and images alike, including when the
                                        // file did not exist.
                                        if (RecentPhotoRegistry.photos.size() > 0) {
                                            // 倒序遍历，删除元素后下标仍然有效
                                            for (int index = RecentPhotoRegistry.photos.size() - 1; index >= 0; index--) {
                                                // Walking from the end lets every matching entry be
                                                // removed, duplicates included. The match uses
                                                // equals, so an entry whose path is written
                                                // differently stays.
                                                if (RecentPhotoRegistry.photos.get(index).path.equals(activity.currentPath)) {
                                                    RecentPhotoRegistry.photos.remove(index);
                                                }
                                            }
                                        }
                                        // The title, info and actions are refreshed in this order
                                        // after the list and recent entries change, including in
                                        // the last-item case after finish() has been called.
                                        activity.updatePageTitle();
                                        activity.updatePageInfo();
                                        activity.updatePageActions();
                                    } catch (Exception e) {
                                        //do nothing
                                    }
                                }
                            }, 0);
                        }
                    });
                    Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    negativeButton.setTextColor(0xffED920F);
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling clears hasDeleted so that a previous deletion is not
                            // reported.
                            activity.hasDeleted = false;
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                //do nothing
                            }
                        }
                    });
                }
            });
            // Cancelling with the back key does not run the negative listener, so hasDeleted keeps
            // its previous value.
            dialog.setCancelable(true);
            // Back still cancels the dialog, but a touch outside does not.
            dialog.setCanceledOnTouchOutside(false);
            try {
                // A failure to show is swallowed, and lastClickTime below is still stamped.
                dialog.show();
            } catch (Exception e) {
                //do nothing
            }
        } else {
            try {
                // Reached when currentItem is out of range, for example -1 or a value equal to the
                // list size.
                Toaster.makeText(activity, activity.getResources().getString(R.string.error)).show();
            } catch (Exception e) {
                //do nothing
            }
        }
        // Stamped on every click that passes the 500 ms check, whether it opened the dialog or
        // showed the error toast. This happens before any deletion, which runs later in the posted
        // runnable.
        activity.lastClickTime = System.currentTimeMillis();
    }
}
