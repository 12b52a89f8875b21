package com.pelvorix.vbox.main.home.models;

/**
 * A row of the app picker: a header or an app.
 */
public interface AppItem {
}
