package com.pelvorix.vbox.main.home.models;

import android.graphics.drawable.Drawable;

/**
 * A running clone (with its memory in KB) or a white-listed one, as the task manager and the
 * white list show it.
 */
public class AppProcessInfo {

    public String name;
    public Drawable icon;
    public String packageName;
    public long memory;
    public boolean whiteListed;

    public AppProcessInfo(String label, Long memory, Drawable icon, String packageName, boolean inWhiteList) {
        this(label, icon, packageName);
        this.memory = memory;
        this.whiteListed = inWhiteList;
    }

    public AppProcessInfo(String label, Drawable icon, String packageName) {
        this.name = label;
        this.icon = icon;
        this.packageName = packageName;
    }
}
