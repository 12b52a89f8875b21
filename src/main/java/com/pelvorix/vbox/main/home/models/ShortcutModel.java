package com.pelvorix.vbox.main.home.models;

import android.graphics.drawable.Drawable;

/**
 * A clone in the private space; it can be opened and given a launcher shortcut.
 */
public class ShortcutModel extends AppModel {

    public ShortcutModel(String packageName, String name, Drawable icon, int flags) {
        this.packageName = packageName;
        this.name = name;
        this.icon = icon;
        this.flags = flags;
    }
}
