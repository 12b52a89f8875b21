/*
 * Defers AppDataLoader.loadSortedApps for the stored loader until call() runs, so the sorted load
 * can go to an executor. Callers cast the raw result.
 */
package com.pelvorix.vbox.main.home.apps;

import java.util.concurrent.Callable;

final class SortedAppsCallable implements Callable {
    private final AppDataLoader repo;

    private SortedAppsCallable(AppDataLoader repo) {
        this.repo = repo;
    }

    public static Callable create(AppDataLoader repo) {
        return new SortedAppsCallable(repo);
    }

    @Override
    public Object call() throws Exception {
        return AppDataLoader.loadSortedApps(repo);
    }
}
