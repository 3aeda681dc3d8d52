/*
 * A process-wide SQLite helper for filter.db at schema version 1, created lazily and shared
 * through getInstance.
 */
package com.lorrivex.camera.main.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourite filters (filter_table: the filter type's name and the name it is shown under),
 * rewritten by the camera screen on pause and read back when it starts.
 */
public class FilterDbHelper extends SQLiteOpenHelper {
    private static FilterDbHelper instance;

    private FilterDbHelper(Context context) {
        super(context, "filter.db", null, 1);
    }

    public static synchronized FilterDbHelper getInstance(Context context) {
        if (instance == null) {
            // Holds the application context rather than the caller's, so the singleton never keeps
            // an activity alive.
            instance = new FilterDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when filter.db does not exist yet. The table has no key, so duplicate rows are
        // possible.
        db.execSQL("CREATE TABLE filter_table (filter_type_name varchar(20) , filter_favorite_name varchar(20));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
