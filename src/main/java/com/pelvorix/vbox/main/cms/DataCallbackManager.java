/*
 * Keeps one manager per CMS data id and the listeners that receive their refreshed results. init
 * selects the prod ids, rebuilds the registry with the six managers and calls refresh on each.
 * Results later flow back through notifyData, which each manager calls from the main thread, and
 * fan out to every listener.
 */
package com.pelvorix.vbox.main.cms;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * CMS配置管理器
 */
public class DataCallbackManager {

    private static final String TAG = "IDataCallbackManager";
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile DataCallbackManager instance;
    /**
     * Keyed by data id; registering an existing key replaces its manager.
     */
    private Map<String, CmsManagerBase> configs = new HashMap<>();
    /**
     * Copy-on-write, so a listener added or removed while notifyData or notifyError iterates does
     * not affect that pass.
     */
    private List<CmsDataListener> listeners = new CopyOnWriteArrayList<>();


    private DataCallbackManager() {

    }

    public static DataCallbackManager getInstance() {
        if (instance == null) {
            synchronized (DataCallbackManager.class) {
                if (instance == null) {
                    instance = new DataCallbackManager();
                }
            }
        }

        return instance;
    }


    private void fetchAll() {
        for (final CmsManagerBase manager : this.configs.values()) {
            manager.refresh();
        }
    }

    /**
     * Calls getNow on each enabled manager, parsing stored bodies synchronously on the calling
     * thread.
     */
    private void loadCachedEnabled() {
        for (final CmsManagerBase manager : this.configs.values()) {
            if (manager.isEnabled()) {
                manager.getNow();
            }
        }
    }

    /**
     * 初始化管理器，包含启动任务
     */
    public void init(Context context) {
        // Must precede construction, since each manager copies its CmsIds field as its data key.
        CmsIds.setEnvironment("prod");
        this.configs.clear();
        register(CmsIds.configRecommendList, new AppRecommendConfig(context));
        register(CmsIds.configRate, new RateConfigManager(context));
        // The update manager is a singleton, so repeated init calls register the same object while
        // the others are created anew.
        register(CmsIds.configApkUpdate, ApkUpdateConfig.getInstance());
        register(CmsIds.configAbTestVersion, new AbTestConfig(context));
        register(CmsIds.configRecommendInstall, new RecommendInstallConfig(context));
        register(CmsIds.configShare,new ShareConfig(context));
        fetchAll();

    }

    @Nullable
    public CmsManagerBase getManager(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        return this.configs.get(key);
    }

    public void register(String key, CmsManagerBase manager) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        this.configs.put(key, manager);
    }

    /**
     * Duplicates by equals are ignored, so a listener is notified once per event.
     */
    public void addListener(CmsDataListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(CmsDataListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Every parseData in this package returns null and the base transform passes it through, so
     * listeners receive null here.
     */
    public void notifyData(String dataType, CmsResult data) {
        for (CmsDataListener listener : this.listeners) {
            listener.onDataArrived(dataType, data);
        }
    }

    public void notifyError(String dataType) {
        for (CmsDataListener listener : this.listeners) {
            listener.onDataFailed(dataType);
        }
    }

    public void unregisterAll() {
        for (final CmsManagerBase manager : this.configs.values()) {
            manager.release();
        }
        this.configs.clear();
    }

}
