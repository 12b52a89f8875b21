package com.pelvorix.vbox.main.home.models;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

/**
 * A device app suggested on the home grid that is not cloned yet; tapping it clones it.
 */
public class ApkAppModel extends AppModel {

    private final PackageInfo packageInfo;

    public ApkAppModel(PackageInfo packageInfo, String name, Drawable icon) {
        this.packageInfo = packageInfo;
        this.packageName = packageInfo.packageName;
        this.name = name;
        this.icon = icon;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }
}
