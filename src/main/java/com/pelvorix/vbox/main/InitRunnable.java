/*
 * A single shared Runnable whose run only calls InstalledAppCache.getInstance();
 * ESApplication.initManagers hands it to TaskExecutor.
 */
package com.pelvorix.vbox.main;

import com.pelvorix.vbox.main.home.apps.InstalledAppCache;

final class InitRunnable implements Runnable {

    private static final InitRunnable INSTANCE = new InitRunnable();

    private InitRunnable() {

    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        // 触发内部实现完成初始化

        InstalledAppCache.getInstance();
    }
}
