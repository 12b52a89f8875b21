/*
 * Presenter lifecycle contract with argument-free start and stop hooks.
 */
package com.pelvorix.vbox.main.abs;

public interface BasePresenter {
    void start();
    void stop();
}
