package com.pelvorix.vbox.main.home;

/**
 * Callback that receives the new size; the first value is named weight but is passed first, before
 * height.
 */
public interface SizeChangeListener {

    void onSizeChanged(int weight, int height);
}
