package com.pelvorix.vbox.main.home.apps;

import com.pelvorix.vbox.main.home.models.AppModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The home tiles of installs under way, by the apk path they are installed from; the install's
 * report claims its tile once.
 */
public class InstallingApps {

    private static final InstallingApps INSTANCE = new InstallingApps();

    private final Map<String, AppModel> installing = new HashMap<>();

    public static InstallingApps getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String apkPath, AppModel app) {
        installing.put(apkPath, app);
    }

    public synchronized AppModel findApp(String apkPath) {
        return installing.remove(apkPath);
    }
}
