package com.pelvorix.vbox.main.home;

import com.pelvorix.vbox.main.home.models.ApkDataLite;

import java.util.List;

/**
 * What MainActivity hands its listeners: the apps chosen to be cloned, and the start of an install.
 */
public interface AppInstallListener {

    void installApps(List<ApkDataLite> apks, int installMode, boolean openAfter);

    void onInstallStart();
}
