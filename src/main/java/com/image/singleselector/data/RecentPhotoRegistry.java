/*
 * Holds the shared in-memory list of recent photos, and writes a full snapshot of a list to
 * favorite_table that replaces every earlier row.
 */
package com.image.singleselector.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.image.singleselector.database.FavoriteDbHelper;
import com.image.singleselector.entry.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent photos: loaded from favorite_table by the camera screen, kept in step by the viewer.
 */
public class RecentPhotoRegistry {
    /**
     * This list is public and mutable. The viewer's recentPhotos field refers to this same object,
     * so changes made there show up here.
     */
    public static List<Image> photos = new ArrayList<>();

    /** Replaces the stored list with the given one. */
    public static void save(Context context, List<Image> list) {
        SQLiteDatabase db = FavoriteDbHelper.getInstance(context).getWritableDatabase();
        // Wrapping the delete and the inserts in one transaction means that if the loop throws,
        // for example on a null element, endTransaction rolls back without
        // setTransactionSuccessful and the old rows stay.
        db.beginTransaction();
        try {
            db.delete(FavoriteDbHelper.TABLE, null, null);
            // A null list and an empty list both leave the table empty. The name field is never
            // stored.
            if (list != null) {
                for (Image image : list) {
                    ContentValues values = new ContentValues();
                    values.put("favorite_path", image.path);
                    values.put("favorite_time", image.time);
                    values.put("favorite_duration", image.duration);
                    db.insert(FavoriteDbHelper.TABLE, null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
