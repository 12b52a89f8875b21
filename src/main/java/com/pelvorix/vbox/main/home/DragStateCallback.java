/*
 * Callback pair that signals when a drag begins and when it ends.
 */
package com.pelvorix.vbox.main.home;

public interface DragStateCallback {

    void onStart();

    void onFinish();
}
