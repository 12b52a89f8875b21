/*
 * Stores package names in one SQLite table, each row tagged as frequent or other and stamped with
 * a version number. replacePackages rewrites the whole table only when no row carries the given
 * version, and getPackagesByType reads back the names of one type. Each call opens its own
 * DatabaseHelper and closes the database before returning.
 */
package com.pelvorix.vbox.main.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecentAppStore {

    private static final String TABLE_NAME = "rec_app_pkg";
    private static final String COLUMN_PACKAGE_NAME = "packageName";
    private static final String COLUMN_VERSION = "version";
    private static final String COLUMN_PACKAGE_TYPE = "packageType";
    private static final String SEPARATOR = ",";
    private static final String CREATE_TABLE_SQL = "CREATE TABLE if not exists " + TABLE_NAME + " (" +
            "_id INTEGER PRIMARY KEY," +
            COLUMN_PACKAGE_NAME + " TEXT," +
            COLUMN_PACKAGE_TYPE + " TEXT," +
            COLUMN_VERSION + " INTEGER " +
            ")";

    private static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
    private static final String TYPE_FREQ = "freq";
    private static final String TYPE_OTHER = "other";

    public static void createTable(SQLiteDatabase db) {
        // Drops before creating, so calling this alone also wipes any existing rows.
        db.execSQL(DROP_TABLE_SQL);
        db.execSQL(CREATE_TABLE_SQL);
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL(DROP_TABLE_SQL);
    }


    public static Map<String, String> getPackagesByType(Context context, String type) {
        String[] projection = {
                BaseColumns._ID,
                COLUMN_PACKAGE_NAME,
                COLUMN_PACKAGE_TYPE,
                COLUMN_VERSION
        };
        String selection = COLUMN_PACKAGE_TYPE + " =?";
        // Appending an empty string turns a null type into the text "null", which matches neither
        // stored type.
        String[] selectionArgs = {type + ""};

        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, projection, selection, selectionArgs, null, null, null);
        // LinkedHashMap keeps the cursor's row order; a name stored twice appears once, mapped to
        // itself.
        Map<String, String> packages = new LinkedHashMap<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String pkgName = cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE_NAME));
                packages.put(pkgName, pkgName);
            }
            cursor.close();
        }

        db.close();
        return packages;

    }

    public static void replacePackages(Context context, List<String> freq, List<String> other, int version) {
        String[] projection = {
                BaseColumns._ID,
                COLUMN_PACKAGE_NAME,
                COLUMN_PACKAGE_TYPE,
                COLUMN_VERSION
        };
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        String selection = COLUMN_VERSION + " = ?";
        String[] selectionArgs = {version + ""};

        Cursor cursor = db.query(TABLE_NAME, projection, selection, selectionArgs, null, null, null);

        // Rebuild the table unless rows for this version are already stored
        boolean replace = true;
        // Every matched row has a version equal to the argument, so oldVersion < version is false
        // and replace becomes false whenever any row matches. Example: with rows stored as 3, a
        // call with 3 keeps them, while a call with 4 or 2 finds none and rebuilds.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            int oldVersion = cursor.getInt(cursor.getColumnIndex(COLUMN_VERSION));
            replace = oldVersion < version;
        }
        if (cursor != null) {
            cursor.close();
        }

        if (replace) {
            dropTable(db);
            createTable(db);
            // Only the inserts are inside the transaction; setTransactionSuccessful must run
            // before endTransaction or they are rolled back.
            db.beginTransaction();

            // Null or empty lists add no rows, leaving an empty table that a later call with the
            // same version rebuilds again.
            if (freq != null && freq.size() > 0) {
                for (String pkgName : freq) {
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_PACKAGE_NAME, pkgName);
                    values.put(COLUMN_PACKAGE_TYPE, TYPE_FREQ);
                    values.put(COLUMN_VERSION, version);
                    db.insert(TABLE_NAME, null, values);
                }
            }

            if (other != null && other.size() > 0) {
                for (String pkgName : other) {
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_PACKAGE_NAME, pkgName);
                    values.put(COLUMN_PACKAGE_TYPE, TYPE_OTHER);
                    values.put(COLUMN_VERSION, version);
                    db.insert(TABLE_NAME, null, values);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        db.close();
    }
}
