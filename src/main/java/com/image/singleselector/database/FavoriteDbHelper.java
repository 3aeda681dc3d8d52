/*
 * Opens favorite.db through one helper per process and creates favorite_table on first use.
 * RecentPhotoRegistry writes through it.
 */
package com.image.singleselector.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own list of recent photos (favorite_table), read back by the camera screen.
 */
public class FavoriteDbHelper extends SQLiteOpenHelper {
    public static final String TABLE = "favorite_table";
    /**
     * This single instance is shared by all callers, and getInstance is synchronized so two
     * threads cannot create two helpers.
     */
    private static FavoriteDbHelper instance;

    private FavoriteDbHelper(Context context) {
        super(context, "favorite.db", null, 1);
    }

    public static synchronized FavoriteDbHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the static instance holds no activity.
            instance = new FavoriteDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "favorite_path TEXT, favorite_time INTEGER, favorite_duration INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
