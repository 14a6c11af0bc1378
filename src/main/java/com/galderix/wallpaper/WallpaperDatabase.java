/*
 * Records wallpapers by id and file path in a local SQLite table, and reads back those whose files
 * still exist. One shared instance holds the helper and the writable database. Insert and read
 * open the database on demand, so openDatabase need not be called first. Failures are logged and
 * reported as false or an empty list rather than thrown.
 */
package com.galderix.wallpaper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galderix.album.LocalImageEntry;
import com.galderix.util.HotLog;

import java.util.ArrayList;
import java.util.List;

public class WallpaperDatabase {

    private static WallpaperDatabase instance = null;

    /**
     * Kept from the first getInstance call; contexts passed on later calls are ignored.
     */
    private Context context;

    private WallpaperDbHelper dbHelper;
    private SQLiteDatabase database;

    private static String dbName = "androidesk_wallpaper.db";
    private static int dbVersion = 1;

    /**
     * WallpaperDbHelper reads these table and column names to build its schema, so renaming them
     * here changes the created table.
     */
    String usedTableName = "androidesk_wallpaper_used";

    String idColumn = "wallpaper_id";
    String pathColumn = "wallpaper_path";

    private String[] columns = new String[] {idColumn, pathColumn};

    private WallpaperDatabase(Context context) {
        this.context = context;
    }

    public static WallpaperDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (WallpaperDatabase.class) {
                if (instance == null) {
                    instance = new WallpaperDatabase(context);
                }
            }
        }

        return instance;
    }

    public boolean openDatabase() {
        boolean opened = false;
        try {
            // Each call builds a new helper, which creates or upgrades the schema when
            // getWritableDatabase opens the file.
            dbHelper = new WallpaperDbHelper(this, context, dbName, null, dbVersion);
            HotLog.logInfo(this, "openWallpaperDB", "dbHelper opened: " + dbHelper);
            database = dbHelper.getWritableDatabase();
            HotLog.logInfo(this, "openWallpaperDB", "db opened: " + database);
            if (database != null && database.isOpen()) {
                opened = true;
            }
        } catch (Exception e) {
            HotLog.logError(e);
        }
        return opened;
    }

    public boolean insertWallpaper(long wallpaperId, String path) {
        boolean inserted = false;
        // Opens the database lazily. If it is closed and cannot be opened, nothing is written.
        if (!this.isOpen() && !this.openDatabase()) {
            return inserted;
        }

        try {
            ContentValues values = new ContentValues();
            values.put(idColumn, wallpaperId);
            values.put(pathColumn, path);
            // replace overwrites any row with the same wallpaper_id, the primary key, so inserting
            // an id again updates its path instead of failing. A result of -1 means the write
            // failed.
            long row = database.replace(usedTableName, null, values);
            HotLog.logInfo(this, "insertWallpaper", "db insert : " +
                    row + " -> " +
                    "(" + wallpaperId + "," + path + ")");
            inserted = row != -1;
        } catch (Exception e) {
            HotLog.logError(e);
        }
        return inserted;
    }

    public boolean isOpen() {
        return database != null ? database.isOpen() : false;
    }

    public List getAllWallpapers() {
        List wallpapers = new ArrayList();
        if (!this.isOpen() && !this.openDatabase()) {
            HotLog.logInfo(this, "getAllWallaper", "db get : size -> " + wallpapers.size());
            return wallpapers;
        }

        Cursor cursor = null;
        try {
            // Reads every row, with no order clause.
            cursor = database.query(usedTableName, columns, null, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LocalImageEntry image = new LocalImageEntry(cursor.getLong(cursor.getColumnIndex(idColumn)),
                                                                cursor.getString(cursor.getColumnIndex(pathColumn)));
                    if (image.getFile().exists()) {
                        // Inserting at index 0 reverses the cursor order, so rows read as 1, 2, 3
                        // come back as 3, 2, 1. Rows whose file no longer exists are skipped but
                        // stay in the table.
                        wallpapers.add(0, image);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            HotLog.logError(e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception cleanException) {
                    HotLog.logError(cleanException);
                }
            }
        }

        HotLog.logInfo(this, "getAllWallaper", "db get : size -> " + wallpapers.size());
        return wallpapers;
    }
}
