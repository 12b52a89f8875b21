/*
 * One process-wide instance holds a cached thread pool for background work and a Handler on the
 * main looper for UI work. executeDelayed joins the two: it waits in the main thread's queue, then
 * hands the task to the pool, so the task itself runs on a worker thread.
 */
package com.pelvorix.vbox.main.cms;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a background pool or on the main thread. execute, runOnWorker and runOnBackground
 * are one operation; so are post, runOnMain and runOnUiThread.
 */
public class TaskExecutor {

    /**
     * Made eagerly when the class loads, which also builds the Handler for the main looper.
     */
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    /**
     * A cached pool makes a new thread when all threads are busy and reuses idle ones, so tasks do
     * not queue behind each other.
     */
    private final ExecutorService worker = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        worker.execute(task);
    }

    public void executeDelayed(final Runnable task, long delayMillis) {
        // The delay is counted in the main queue, so a busy main thread can make the start later
        // than delayMillis.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                execute(task);
            }
        }, delayMillis);
    }

    public void runOnWorker(Runnable task) {
        execute(task);
    }

    public void runOnBackground(Runnable task) {
        execute(task);
    }

    public void post(Runnable task) {
        mainHandler.post(task);
    }

    public void runOnMain(Runnable task) {
        post(task);
    }

    public void runOnUiThread(Runnable task) {
        post(task);
    }
}
