package com.pelvorix.vbox.main.util;

public final class PackageActions {
    public static final String ACTION_PACKAGE_ADDED = "vbox.intent.action.PACKAGE_ADDED";
    public static final String ACTION_PACKAGE_REMOVED = "vbox.intent.action.PACKAGE_REMOVED";
    public static final String ACTION_PACKAGE_REPLACED = "vbox.intent.action.PACKAGE_REPLACED";
}
