package com.baidu.xray.agent.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Xray agent's record store (not served here): an SQLite table of the
 * (encrypted) records DataUploader saves; type 0 is data, type 1 is log.
 */
public class RecordDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "records";
    private SQLiteDatabase db;

    public RecordDatabase(Context context) {
        super(context, "xray_records.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " timestamp INTEGER NOT NULL, type INTEGER NOT NULL, data TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    public void insert(String data, long timestamp, int type) {
        ContentValues values = new ContentValues();
        values.put("data", data);
        values.put("timestamp", timestamp);
        values.put("type", type);
        db.insert(TABLE, null, values);
    }

    /** Records of the type, oldest first; limit 0 means all. */
    public List<DataRecord> queryRecords(int type, int limit) {
        List<DataRecord> records = new ArrayList<DataRecord>();
        Cursor cursor = db.rawQuery("SELECT id, timestamp, data FROM " + TABLE
                + " WHERE type = ? ORDER BY id LIMIT ?",
                new String[]{String.valueOf(type), String.valueOf(limit > 0 ? limit : -1)});
        try {
            while (cursor.moveToNext()) {
                records.add(new DataRecord(cursor.getLong(0), cursor.getLong(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    public List<DataRecord> queryLogRecords() {
        return queryRecords(1, 0);
    }

    public int countRecords(int type) {
        return (int) DatabaseUtils.queryNumEntries(db, TABLE, "type = ?", new String[]{String.valueOf(type)});
    }

    /** Deletes the data records (type 0) up to and including the offset: the batch just sent. */
    public void deleteUpTo(long offset) {
        db.delete(TABLE, "type = 0 AND id <= ?", new String[]{String.valueOf(offset)});
    }

    public void deleteBefore(long time, int type) {
        db.delete(TABLE, "type = ? AND timestamp < ?", new String[]{String.valueOf(type), String.valueOf(time)});
    }

    public void deleteByType(int type) {
        db.delete(TABLE, "type = ?", new String[]{String.valueOf(type)});
    }
}
