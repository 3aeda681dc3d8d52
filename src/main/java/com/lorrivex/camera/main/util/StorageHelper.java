/*
 * Resolves the save folder under public DCIM from a shared setting, writes JPEGs into it, and asks
 * the media provider for the newest item whose bucket name equals that folder's name.
 * pendingResult is a public slot that callers set and read. getLatestMedia always returns a new
 * MediaInfo and never touches pendingResult.
 */
package com.lorrivex.camera.main.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.base.common.util.ShareRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Where the camera saves (a folder under DCIM; its name is the media bucket) and the newest photo
 * or video of that folder in the media provider.
 */
public class StorageHelper {
    private final Context context;
    public MediaInfo pendingResult;

    public StorageHelper(Context context) {
        this.context = context;
    }

    /** Which folder pictures go to: true for DCIM/Camera, false for the app's own DCIM folder. */
    public boolean readStorageFlag() {
        // Read again on every call, so a changed setting affects the next save or query without
        // recreating the helper.
        return ShareRegistry.useCameraFolder();
    }

    public static File getSaveDir(boolean useCameraFolder) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                useCameraFolder ? "Camera" : "cool mi camera");
    }

    public File getPictureFile(String name) {
        return new File(getSaveDir(readStorageFlag()), name);
    }

    /** Saves the picture as a new JPEG of the save folder: its path, or null when it can't be written. */
    public String savePicture(Bitmap picture) {
        // The file name comes from AssetUnzipper.newPictureName; the folder follows the current
        // storage setting.
        File file = getPictureFile(AssetUnzipper.newPictureName());
        // The result of mkdirs is ignored. A folder that can't be created shows up as the
        // IOException caught below.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            // Any write failure, including a FileNotFoundException when opening the file, is
            // returned as null.
            return null;
        }
    }

    /** The newest video (or photo) of the save folder, or null when it has none. */
    public MediaInfo getLatestMedia(boolean video) {
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Videos don't request the orientation column, which is why orientation is fixed at 0 for
        // them below.
        String[] projection = video ? new String[]{"_id", "datetaken"} : new String[]{"_id", "datetaken", "orientation"};
        String folder = getSaveDir(readStorageFlag()).getName();
        // Filters only on the bucket name, which is the last segment of the folder path. Sorting
        // by date taken and then id makes the newest row come first, and among equal dates the
        // highest id wins.
        Cursor cursor = context.getContentResolver().query(uri, projection, "bucket_display_name =?",
                new String[]{folder}, "datetaken DESC, _id DESC");
        if (cursor == null) {
            // The resolver returns a null cursor when the provider can't be reached; that case is
            // reported as "no media".
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            MediaInfo info = new MediaInfo();
            // Column indices follow the projection order: 0 is _id, 1 is datetaken, 2 is
            // orientation.
            info.id = cursor.getLong(0);
            info.dateTaken = cursor.getLong(1);
            info.orientation = video ? 0 : cursor.getInt(2);
            info.isVideo = video;
            return info;
        } finally {
            // Runs on every path, including the empty result and the early return.
            cursor.close();
        }
    }

    /**
     * Plain mutable record of one media row; dateTaken holds the provider's datetaken value, which
     * is in milliseconds.
     */
    public static class MediaInfo {
        public long id;
        public long dateTaken;
        public int orientation;
        public boolean isVideo;
    }
}
