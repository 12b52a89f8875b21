package com.bellevo.ui.sysutil;

import com.pelvorix.vbox.main.cms.TaskExecutor;

/**
 * Background runs, handed to the app's TaskExecutor.
 */
public class TaskRunner {

    public static void execute(Runnable task) {
        TaskExecutor.getInstance().execute(task);
    }

    public static void runAsync(Runnable task) {
        TaskExecutor.getInstance().execute(task);
    }
}
