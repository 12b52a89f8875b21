package com.pelvorix.vbox.main.home.apps;

import android.content.Context;

import java.util.concurrent.Callable;

/**
 * Wraps the static AppDataLoader.getSystemPackages; it needs only a Context, no loader instance.
 */
final class ContextLoadCallable implements Callable {
    private final Context context;

    private ContextLoadCallable(Context context) {
        this.context = context;
    }

    public static Callable create(Context context) {
        return new ContextLoadCallable(context);
    }

    @Override
    public Object call() throws Exception {
        return AppDataLoader.getSystemPackages(context);
    }
}
