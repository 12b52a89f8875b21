package com.pelvorix.vbox.main.home.models;

import android.graphics.drawable.Drawable;

/**
 * A device app in the picker or in search results.
 */
public class ApkData implements AppItem {

    public String packageName;
    public String path;
    public boolean fastOpen;
    public boolean installed;
    public Drawable icon;
    public CharSequence label;
    public int userCount;
}
