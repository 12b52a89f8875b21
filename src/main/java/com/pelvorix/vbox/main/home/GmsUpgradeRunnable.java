/*
 * Shared stateless Runnable that runs RecommendLoader.upgradeGoogleServiceIfNeeded each time it
 * runs.
 */
package com.pelvorix.vbox.main.home;

final class GmsUpgradeRunnable implements Runnable {
    private final static GmsUpgradeRunnable INSTANCE = new GmsUpgradeRunnable();

    private GmsUpgradeRunnable() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        RecommendLoader.upgradeGoogleServiceIfNeeded();
    }
}
