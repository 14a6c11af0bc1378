/*
 * Creates the wallpaper table for WallpaperDatabase from that class's table and column names.
 */
package com.galderix.wallpaper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class WallpaperDbHelper extends SQLiteOpenHelper {

    final WallpaperDatabase wallpaperDb;

    private String createTableSql;
    private String dropTableSql;

    public WallpaperDbHelper(WallpaperDatabase wallpaperDb, Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

        this.wallpaperDb = wallpaperDb;
        // Produces an integer primary key on the id column and a text path column, e.g. CREATE
        // table androidesk_wallpaper_used (wallpaper_id INTEGER NOT NULL PRIMARY
        // KEY,wallpaper_path TEXT );
        createTableSql = "CREATE table "
                         + wallpaperDb.usedTableName
                         + " ("
                         + wallpaperDb.idColumn
                         + " INTEGER NOT NULL PRIMARY KEY,"
                         + wallpaperDb.pathColumn
                         + " TEXT );";

        dropTableSql = "drop table if exists " + wallpaperDb.usedTableName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising the version drops the table and recreates it empty, so all stored wallpapers are
        // lost.
        db.execSQL(dropTableSql);
        onCreate(db);
    }

}
