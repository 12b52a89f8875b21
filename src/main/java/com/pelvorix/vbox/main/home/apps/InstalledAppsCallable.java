/*
 * Wraps AppDataLoader.loadInstalledApps for the stored loader as a Callable, so the load can run
 * on an executor. Callers cast the raw result.
 */
package com.pelvorix.vbox.main.home.apps;

import java.util.concurrent.Callable;

final class InstalledAppsCallable implements Callable {
    private final AppDataLoader repo;

    private InstalledAppsCallable(AppDataLoader repo) {
        this.repo = repo;
    }

    public static Callable create(AppDataLoader repo) {
        return new InstalledAppsCallable(repo);
    }

    @Override
    public Object call() throws Exception {
        return AppDataLoader.loadInstalledApps(repo);
    }
}
