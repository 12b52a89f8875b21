package com.dianxinos.library.network;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Stand-in for the DX network library's worker (not served here): runs each task on one background thread. */
public class l {
    private static final String TAG = "dx.network";
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "dx-network");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void a(Runnable task) {
        Log.d(TAG, "queued " + task);
        WORKER.execute(task);
    }
}
