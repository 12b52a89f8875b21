package com.pelvorix.vbox.main.home.models;

import android.graphics.drawable.Drawable;

/**
 * One tile of the home grid. Flags carry the install mode: bit 32 clone, bit 256 ghost.
 */
public class AppModel {

    public String packageName;
    protected String name;
    protected Drawable icon;
    protected int flags;
    protected int index;
    protected boolean loading;
    protected boolean redPoint;

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Place on the home grid, as the user last ordered it.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * A new clone that has not been opened yet.
     */
    public boolean hasRedPoint() {
        return redPoint;
    }

    public void setRedPoint(boolean redPoint) {
        this.redPoint = redPoint;
    }
}
