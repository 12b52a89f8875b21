/*
 * View contract exposing its context, host activity and presenter setter.
 */
package com.pelvorix.vbox.main.abs;

import android.app.Activity;
import android.content.Context;

public interface BaseView<T> {
    Context getContext();
    Activity getHostActivity();
    void setPresenter(T presenter);
}
