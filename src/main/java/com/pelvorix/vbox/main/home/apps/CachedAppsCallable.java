/*
 * Defers AppDataLoader.loadCachedApps for the stored loader until call() runs, so the load can be
 * submitted as a task. Callers cast the raw result.
 */
package com.pelvorix.vbox.main.home.apps;

import java.util.concurrent.Callable;

final class CachedAppsCallable implements Callable {
    private final AppDataLoader repo;

    private CachedAppsCallable(AppDataLoader repo) {
        this.repo = repo;
    }

    public static Callable create(AppDataLoader repo) {
        return new CachedAppsCallable(repo);
    }

    @Override
    public Object call() throws Exception {
        return AppDataLoader.loadCachedApps(repo);
    }
}
