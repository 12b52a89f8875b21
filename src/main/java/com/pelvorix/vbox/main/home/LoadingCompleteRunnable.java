/*
 * Gives launch-completion code one shared runnable object to post.
 */
package com.pelvorix.vbox.main.home;

/**
 * Stateless runnable that only calls LoadingActivity.countLaunch.
 */
final class LoadingCompleteRunnable implements Runnable {

    /**
     * Created once when the class loads, and getInstance returns this same object on every call.
     */
    private static final LoadingCompleteRunnable INSTANCE = new LoadingCompleteRunnable();

    private LoadingCompleteRunnable() {
    }

    public static Runnable getInstance() {
        return LoadingCompleteRunnable.INSTANCE;
    }

    @Override
    public void run() {
        LoadingActivity.countLaunch();
    }
}
