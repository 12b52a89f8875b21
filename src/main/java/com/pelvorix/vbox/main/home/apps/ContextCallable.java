package com.pelvorix.vbox.main.home.apps;

import android.content.Context;

import java.util.concurrent.Callable;

/**
 * Wraps the static AppDataLoader.getInstalledPackages; it needs only a Context, no loader
 * instance.
 */
final class ContextCallable implements Callable {
    private final Context context;

    private ContextCallable(Context context) {
        this.context = context;
    }

    public static Callable create(Context context) {
        return new ContextCallable(context);
    }

    @Override
    public Object call() throws Exception {
        return AppDataLoader.getInstalledPackages(context);
    }
}
