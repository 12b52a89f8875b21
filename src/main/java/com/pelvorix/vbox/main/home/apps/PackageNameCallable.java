/*
 * Captures a loader and a package name so that AppDataLoader.getApkData can run later as a
 * Callable task.
 */
package com.pelvorix.vbox.main.home.apps;

import java.util.concurrent.Callable;

final class PackageNameCallable implements Callable {
    private final AppDataLoader repo;
    private final String packageName;

    private PackageNameCallable(AppDataLoader repo, String packageName) {
        this.repo = repo;
        this.packageName = packageName;
    }

    /**
     * Each call builds a fresh task. Every run of call() repeats the lookup rather than reusing an
     * earlier result.
     */
    public static Callable create(AppDataLoader repo, String packageName) {
        return new PackageNameCallable(repo, packageName);
    }

    @Override
    public Object call() throws Exception {
        return AppDataLoader.getApkData(repo, packageName);
    }
}
