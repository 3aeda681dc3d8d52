package com.lorrivex.camera.main.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class FilterDbHelperTest {

    @Test
    public void favouritesWrittenAreReadBack() {
        FilterDbHelper helper = FilterDbHelper.getInstance(RuntimeEnvironment.getApplication());
        assertSame(helper, FilterDbHelper.getInstance(RuntimeEnvironment.getApplication()));
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("filter_type_name", "OSLO");
        values.put("filter_favorite_name", "Oslo");
        db.insert("filter_table", null, values);

        Cursor cursor = helper.getReadableDatabase().query("filter_table", null, null, null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("OSLO", cursor.getString(cursor.getColumnIndexOrThrow("filter_type_name")));
        assertEquals("Oslo", cursor.getString(cursor.getColumnIndexOrThrow("filter_favorite_name")));
        cursor.close();
    }
}
