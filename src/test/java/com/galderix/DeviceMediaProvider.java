/*
 * Serves the media store's images table from an in-memory SQLite database, so that image ids
 * looked up by path resolve under Robolectric. query and insert pass straight to the table, and
 * insert returns the given uri with the new row id appended. delete reads that id back from the
 * uri's last segment and removes the row's file before the row.
 */
package com.galderix;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Host side: the device's media store, which Robolectric lacks. Images live in one in-memory
 * table; queries, inserts and deletes by id work as the media provider's do: a delete removes
 * the row's file too.
 */
public class DeviceMediaProvider extends ContentProvider {
    /**
     * Created in onCreate; every call below assumes onCreate has already run.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // create(null) makes an in-memory database, so each provider instance starts with an empty
        // table that is lost when it goes away.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                + " _display_name TEXT, datetaken INTEGER, date_added INTEGER, date_modified INTEGER, bucket_display_name TEXT, mime_type TEXT, _data TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The uri is ignored, so selection and sort order apply to the whole images table.
        return db.query("images", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // db.insert returns -1 on failure, which would then appear as the id at the end of the
        // returned uri.
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Only the uri's last path segment selects the row; selection and args are ignored, so a
        // uri that does not end in a row id deletes nothing.
        String[] id = {uri.getLastPathSegment()};
        try (Cursor row = db.query("images", new String[] {"_data"}, "_id = ?", id, null, null, null)) {
            // The path is read before the row goes; a row with a null _data loses only its row.
            if (row.moveToFirst() && row.getString(0) != null) {
                new java.io.File(row.getString(0)).delete();
            }
        }
        // Returns 1 when the id matched a row and 0 otherwise.
        return db.delete("images", "_id = ?", id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Updates change nothing and always report zero rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
