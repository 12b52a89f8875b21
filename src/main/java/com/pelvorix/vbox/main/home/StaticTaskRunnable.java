package com.pelvorix.vbox.main.home;

final class StaticTaskRunnable implements Runnable {
    private final static StaticTaskRunnable INSTANCE = new StaticTaskRunnable();

    private StaticTaskRunnable() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        RecommendLoader.upgradeGoogleServiceIfNeeded();
    }
}
