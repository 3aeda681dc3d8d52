/*
 * Test helper that writes a real PNG, or a 2 KB zero-filled file when the name ends in .mp4, into
 * a folder. It then inserts a matching row into the image or video table through the application's
 * content resolver. It returns the file path so tests can compare it with the lists the app
 * builds.
 */
package com.image.singleselector;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Media in the save folder, registered with the media provider stand-in. */
final class GalleryFixture {

    /** A PNG of the given size (or an mp4 stand-in file) in the folder, with its media row. */
    static String addMedia(File folder, String name, long dateAdded, int width, int height) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        boolean video = name.endsWith(".mp4");
        if (video) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The bytes are all zero. Only the .mp4 name and the video-table row mark this
                // file as a video.
                out.write(new byte[2048]);
            }
        } else {
            // A black PNG of the given size, so decoding and width reads work. Width and height
            // are ignored for videos.
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        // date_added is in seconds and datetaken in milliseconds, so 300 becomes 300000.
        values.put("date_added", dateAdded);
        values.put("datetaken", dateAdded * 1000L);
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The returned row URI is dropped; tests find rows by their _data path instead.
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
        return file.getPath();
    }

    private GalleryFixture() {
    }
}
