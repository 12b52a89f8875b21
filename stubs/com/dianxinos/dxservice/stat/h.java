package com.dianxinos.dxservice.stat;

import android.content.Context;
import android.util.Log;

/** Stand-in for the DX stat crash handler (not served here): logs the stack trace of each crash it is handed. */
public class h implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "dx.crash";
    private static h sInstance;

    private final Context mContext;
    private Thread.UncaughtExceptionHandler mPrevious;
    private boolean mFilter;
    private String mPattern;

    private h(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized h a(Context context) {
        if (sInstance == null) {
            sInstance = new h(context);
        }
        return sInstance;
    }

    /** Installs this as the default handler; the one it replaces still gets each crash after it. */
    public void a() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mPrevious = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        Log.i(TAG, "installed for " + mContext.getPackageName());
    }

    /** With filter on, only crashes with a stack frame whose class name matches the pattern (a regex) are kept. */
    public void a(boolean filter, String pattern) {
        mFilter = filter;
        mPattern = pattern;
        Log.i(TAG, "filter=" + filter + " pattern=" + pattern);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (!mFilter || matches(e)) {
            Log.e(TAG, "crash (thread " + (t != null ? t.getName() : "none") + "): " + Log.getStackTraceString(e));
        } else {
            Log.i(TAG, "crash not matching " + mPattern + ": " + e);
        }
        if (t != null && mPrevious != null) {
            mPrevious.uncaughtException(t, e);
        }
    }

    private boolean matches(Throwable e) {
        for (Throwable cause = e; cause != null; cause = cause.getCause()) {
            for (StackTraceElement frame : cause.getStackTrace()) {
                if (mPattern == null || frame.getClassName().matches(mPattern)) {
                    return true;
                }
            }
        }
        return false;
    }
}
