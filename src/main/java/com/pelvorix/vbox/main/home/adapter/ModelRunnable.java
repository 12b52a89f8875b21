package com.pelvorix.vbox.main.home.adapter;

import com.pelvorix.vbox.main.home.models.AppModel;

/**
 * Deferred task that captures a position, model and flags at creation; when it runs later, the row
 * at that position may no longer hold the same item.
 */
final class ModelRunnable implements Runnable {
    private final HomeAppAdapter host;
    private final int position;
    private final AppModel item;
    private final int flags;

    private ModelRunnable(
            HomeAppAdapter host,
            int position,
            AppModel item,
            int flags
    ) {
        this.host = host;
        this.position = position;
        this.item = item;
        this.flags = flags;
    }

    public static Runnable create(HomeAppAdapter host, int position, AppModel item, int flags) {
        return new ModelRunnable(host, position, item, flags);
    }

    @Override
    public void run() {
        // Note the argument order here is position before item, unlike the popup listeners.
        HomeAppAdapter.onDeleteConfirmed(this.host, this.position, this.item, this.flags);
    }
}
