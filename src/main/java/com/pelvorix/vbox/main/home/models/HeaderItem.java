package com.pelvorix.vbox.main.home.models;

/**
 * A section header of the app picker (title and count), or one of its action rows by type.
 */
public class HeaderItem implements AppItem {

    public String title;
    public int count;
    public boolean isFirst;
    public int type;
}
