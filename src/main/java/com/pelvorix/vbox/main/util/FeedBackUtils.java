package com.pelvorix.vbox.main.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.pelvorix.vbox.client.DeviceUtils;
import com.pelvorix.vbox.helper.utils.EsLog;
import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.home.models.FeedbackProblem;
import com.bellevo.ui.statistics.ReportService;

import java.util.ArrayList;
import java.util.List;

public class FeedBackUtils {



    /**
     * 发送反馈
     * @param problems 无需翻译,组合后直接显示
     * @param extra 无需翻译,组合后直接显示
     */
    public static void sendFeedback(Context context, List<FeedbackProblem> problems, String extra) throws Exception {
        if (context == null) {
            return;
        }

        String subject = "";
        if (problems != null && problems.size() != 0) {
            StringBuilder subjectBuilder = new StringBuilder();
            for (FeedbackProblem item : problems) {
                subjectBuilder.append(item.getName()).append(";");
            }
            subject = subjectBuilder.toString();
        }

        // Append the first input text into the subject
        if (!TextUtils.isEmpty(extra)) {
            subject += "   " + extra;
        }

        // Append the GMS version into the message

        String appVersion = DeviceUtils.getAppVersionName(context);
        int gmsVersion = PackageUtils.getVersionCode("com.google.android.gms");
        String gmsVersionName = PackageUtils.getVersionName("com.google.android.gms");
        subject = subject + "\n" + "gmsv:" + gmsVersion + " n:" + gmsVersionName;

        sendReport(context, context.getResources().getString(R.string.app_name), appVersion, subject);
    }

    public static void sendReport(Context context, final String appName, final String appVersion, final String message) throws Exception {
        sendCachedRecords(context);
        // try to send current report
        try {
            ReportService.feedBack(appName, appVersion, message);
        } catch (Exception e) {
            FeedBackDatabase.getInstance(context).insertRecord(appName, appVersion, message);
            throw e;
        }
    }


    static class FeedBackRecord {
        int recordId;
        String appName;
        String appVersion;
        String message;
    }

    static class FeedBackDatabase {

        public static final int DB_VERSION = 1;
        public static final String DB_NAME = "details";
        public static final String TABLE_NAME = "Easy";

        public static final String SQL_CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                        " (_id INTEGER PRIMARY KEY AUTOINCREMENT, app_name TEXT, app_version TEXT, message TEXT )";
        public static final String SQL_DROP_TABLE =
                "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

        private static volatile FeedBackDatabase sInstance = null;
        private FeedBackDbHelper helper;

        private FeedBackDatabase() {
        }

        public static FeedBackDatabase getInstance(Context context) {

            context = context.getApplicationContext();

            if (sInstance == null) {
                synchronized (context) {
                    if (sInstance == null) {
                        // Published only once it has its helper: the resend thread asks for it too.
                        FeedBackDatabase db = new FeedBackDatabase();
                        db.helper = new FeedBackDbHelper(context, DB_NAME, null, DB_VERSION);
                        sInstance = db;
                    }
                }
            }
            return sInstance;
        }

        public void insertRecord(String appName, String appVersion, String message) {
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                if (db != null) {
                    db.execSQL("INSERT INTO " + TABLE_NAME + " (app_name,app_version,message) values (?,?,?)",
                            new Object[]{appName, appVersion, message});
                }
            } catch (SQLiteException e) {
                // ignore this exception
            }
        }

        public ArrayList<FeedBackRecord> queryRecords() {
            ArrayList<FeedBackRecord> results = null;
            Cursor cursor = null;
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                if (db != null) {
                    results = new ArrayList<FeedBackRecord>();
                    cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
                    while (cursor.moveToNext()) {
                        FeedBackRecord rec = new FeedBackRecord();
                        rec.recordId = cursor.getInt(0);
                        rec.appName = cursor.getString(1);
                        rec.appVersion = cursor.getString(2);
                        rec.message = cursor.getString(3);
                        results.add(rec);
                    }
                }
            } catch (SQLiteException e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return results;
        }

        public void deleteRecord(int recordId) {
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                if (db != null) {
                    db.delete(TABLE_NAME, "_id = ?", new String[]{String.valueOf(recordId)});
                }
            } catch (SQLiteException e) {
                // ignore this exception
            }
        }

        static class FeedBackDbHelper extends SQLiteOpenHelper {

            private FeedBackDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                     int version) {
                super(context, name, factory, version);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(SQL_DROP_TABLE);
                db.execSQL(SQL_CREATE_TABLE);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // do nothing
            }

        }
    }


    public static void sendCachedRecords(final Context context) {
        com.dianxinos.library.network.l.a( new Runnable() {

            @Override
            public void run() {
                resendPendingRecords(context);
            }
        });
    }

    private static void resendPendingRecords(Context context) {
        FeedBackDatabase db = FeedBackDatabase.getInstance(context);
        ArrayList<FeedBackRecord> records = db.queryRecords();
        if (records == null || records.size() == 0) {
            return;
        }

        EsLog.i("FeedBackUtils", "FeedBack record size:" + records.size());

        try {
            for (FeedBackRecord record : records) {
                if (com.dianxinos.dxservice.core.a.a(context, record.appName, record.appVersion, record.message, null)) {
                    db.deleteRecord(record.recordId);
                }
            }
        } catch (Exception e) {
            // do nothing
        }
    }
}
