/*
 * Static helpers shared across the UI code: one deferred manager for all callers, posting
 * runnables to the main thread, converting dp to pixels and sleeping the current thread.
 */
package com.pelvorix.vbox.main.abs.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import org.jdeferred.android.AndroidDeferredManager;

public class TaskRunner {
    private static final AndroidDeferredManager deferredManager = new AndroidDeferredManager();
    /**
     * Bound to the main looper, so posted actions run on the UI thread whatever thread posts them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AndroidDeferredManager getDeferredManager() {
        return deferredManager;
    }

    public static int dipToPx(Context context, final int dp) {
        // The cast truncates: 3 dp at density 1.75 gives 5.25, returned as 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void postOnMainThread(Runnable action) {
        mainHandler.post(action);
    }

    public static void postOnMainThreadDelayed(long delayMillis, Runnable action) {
        mainHandler.postDelayed(action, delayMillis);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that catching cleared, so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
