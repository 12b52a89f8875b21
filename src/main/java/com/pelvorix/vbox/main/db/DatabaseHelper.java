/*
 * Opens the app's SQLite database file and creates or rebuilds its single recent-apps table
 * through RecentAppStore.
 */
package com.pelvorix.vbox.main.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "VB.db";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        RecentAppStore.createTable(db);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 rebuilds the table, discarding its rows; other old
        // versions keep it unchanged.
        if(oldVersion == 1) {
            RecentAppStore.dropTable(db);
            onCreate(db);
        }
    }
}
