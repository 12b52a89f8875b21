/*
 * Holds an AppDataLoader, a Context and an APK File so that the static AppDataLoader.loadApkInfo
 * can run later as a Callable, for example on a background executor.
 */
package com.pelvorix.vbox.main.home.apps;

import android.content.Context;

import java.io.File;
import java.util.concurrent.Callable;

final class ApkInfoCallable implements Callable {
    private final AppDataLoader repo;
    private final Context context;
    private final File file;

    private ApkInfoCallable(AppDataLoader repo, Context context, File file) {
        this.repo = repo;
        this.context = context;
        this.file = file;
    }

    /**
     * The constructor is private, so this factory creates each task. The raw Callable type means
     * callers must cast what call() returns.
     */
    public static Callable create(AppDataLoader repo, Context context, File file) {
        return new ApkInfoCallable(repo, context, file);
    }

    @Override
    public Object call() throws Exception {
        return AppDataLoader.loadApkInfo(repo, context, file);
    }
}
