/*
 * unzipAsset opens a bundled asset and hands the stream to unzip, which writes each entry to a
 * file under the target directory and recreates its folders. addToMediaStore inserts a row for a
 * saved file so the media provider lists it. newPictureName builds the file name that pictures are
 * saved under.
 */
package com.lorrivex.camera.main.util;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the zipped asset packs and registers saved pictures and videos with the media provider.
 */
public final class AssetUnzipper {

    /** Told the path of a saved picture or video, or null when saving failed. */
    public interface ImageSaveCallback {
        void onSaved(String path);
    }

    private AssetUnzipper() {
    }

    /** Unzips the asset at assetPath into destDir, keeping the paths inside the zip. */
    public static void unzipAsset(Context context, String assetPath, String destDir) {
        try {
            // The stream opened here is closed by unzip's try-with-resources, even when unzip
            // fails partway.
            unzip(context.getAssets().open(assetPath), new File(destDir));
        } catch (IOException e) {
            // a missing or broken pack leaves what was unpacked so far
        }
    }

    /**
     * Unzips the stream into dir, keeping the paths inside the zip, and closes it; false when the
     * thread is interrupted before the end.
     */
    public static boolean unzip(InputStream in, File dir) throws IOException {
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Checked before each entry, so an interrupt stops between files: every file
                // written so far is complete, and the remaining entries are skipped.
                if (Thread.currentThread().isInterrupted()) {
                    return false;
                }
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Zips may omit directory entries, so each file's parent folders are created here
                // as well.
                file.getParentFile().mkdirs();
                // An existing file of the same name is overwritten. The inner loop copies only the
                // current entry, because the ZipInputStream read returns -1 at the end of each
                // entry.
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        return true;
    }

    /** Adds a saved photo (or .mp4 video) to the media provider so the gallery shows it. */
    public static void addToMediaStore(Context context, String path) {
        File file = new File(path);
        // Only a lower-case .mp4 suffix counts as video. Every other path is registered as a JPEG
        // image.
        boolean video = path.endsWith(".mp4");
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("mime_type", video ? "video/mp4" : "image/jpeg");
        // datetaken is in milliseconds, while date_added and date_modified are in seconds, hence
        // the divisions by 1000.
        values.put("datetaken", now);
        values.put("date_added", now / 1000L);
        values.put("date_modified", file.lastModified() / 1000L);
        context.getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** A picture file name from the current millisecond, e.g. IMG_20240131_154502_381.jpg. */
    public static String newPictureName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
    }
}
