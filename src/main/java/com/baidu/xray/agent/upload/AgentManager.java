/*
 * Boots the monitoring agent and assembles per-sample device snapshots. init reads the screen
 * density and turns on battery monitoring when a stored preference flag allows it. It then
 * launches a high-priority config-pulling thread and creates and starts the DataUploader timer.
 * buildReport gathers app state, CPU, memory, network, page, user and background status into a
 * CurrentVariable, keeping total and app max memory in instance fields after the first nonzero
 * read. The two CacheQueue buffers live in a lazily loaded holder class and are reached through
 * the singleton.
 */
package com.baidu.xray.agent.upload;

import android.app.Application;
import android.content.Context;

import com.baidu.xray.agent.AgentGlobals;
import com.baidu.xray.agent.XraySDK;
import com.baidu.xray.agent.battery.BatteryMonitor;
import com.baidu.xray.agent.core.PullConfigThread;
import com.baidu.xray.agent.core.lifecycle.AppLifecycle;
import com.baidu.xray.agent.info.AppInfo;
import com.baidu.xray.agent.info.AppState;
import com.baidu.xray.agent.info.CpuInfo;
import com.baidu.xray.agent.info.MemoryInfo;
import com.baidu.xray.agent.info.MemorySpec;
import com.baidu.xray.agent.info.NetworkInfo;
import com.baidu.xray.agent.info.PageInfo;
import com.baidu.xray.agent.upload.model.CurrentVariable;
import com.baidu.xray.agent.util.CacheQueue;
import com.baidu.xray.agent.util.Logger;
import com.baidu.xray.agent.util.PreferencesUtil;

import org.json.JSONArray;

/**
 * Agent管理类
 *
 */
public class AgentManager {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * two memory caches below.
     */
    private static final AgentManager instance = new AgentManager();
    /**
     * Zero means not yet read; if the source itself returns 0, it is queried again on the next
     * report.
     */
    private int cachedTotalMemory;
    private int cachedMaxMemory;

    public static AgentManager getInstance(){
        return instance;
    }

    /**
     * 创建PullConfigThread线程，并启动
     */
    private void startConfigThread(Context context) {
        // Each call to init starts one more of these threads.
        Thread t = new PullConfigThread(XraySDK.getAgentConfig().getAppKey(), AppInfo.getAppVersionName(), context);
        t.setName("PullConfigThread");
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }

    /**
     * 初始化
     */
    public void init(Application application) {
        AgentGlobals.density = application.getResources().getDisplayMetrics().density;
        // Only a stored value of exactly 1 enables battery monitoring; a missing key reads as 0,
        // so it stays off by default.
        int batteryFlag = PreferencesUtil.getPreferences(application, "qapm_info").getInt("qapm_battery", 0);
        Logger.debug("电量监控开关：" + batteryFlag);
        if (batteryFlag == 1) {
            BatteryMonitor.init(application);
        }
        startConfigThread(application);
        // DataUploader.init must run before getInstance, because getInstance returns the static
        // field that init fills and would be null otherwise.
        DataUploader.init(application);
        DataUploader.getInstance().start();
    }

    /**
     * 获取用户数据缓存
     */
    public CacheQueue getDataCache() {
        return CacheHolder.dataCache;
    }

    /**
     * 获取用户日志缓存
     */
    public CacheQueue getLogCache() {
        return CacheHolder.logCache;
    }


    /**
     * 构建上报数据
     *
     */
    public CurrentVariable buildReport() {
        CurrentVariable report = new CurrentVariable();
        report.setAppState(AppState.getState());
        // On API 26 (Android O) and above, CPU usage is reported as 0 instead of being sampled.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            report.setCpuUsage(0);
        } else {
            report.setCpuUsage(CpuInfo.getCpuUsage());
        }
        JSONArray memoryVariables = new JSONArray();
        JSONArray deviceMemoryArray = new JSONArray();

        // Both arrays are positional: memory holds used, app-used and total memory in that order,
        // and maxMemory holds device and app maximum. An exception midway leaves them shorter, and
        // the partial arrays are still attached to the report.
        try {
            // 当前使用内存
            memoryVariables.put(MemoryInfo.getUsedMemory());
            //当前app使用内存
            int currentMem =MemoryInfo.getAppUsedMemory();
            Logger.debug("### App Used Memory = " + currentMem);
            memoryVariables.put(currentMem);
            // 总内存
            if (cachedTotalMemory == 0) {
                cachedTotalMemory = MemoryInfo.getTotalMemory();
            }
            memoryVariables.put(cachedTotalMemory);

            // 设备最大内存
            deviceMemoryArray.put((int) (MemorySpec.getDeviceMaxMemory() / 0x100000));
            //app设备最大内存
            if (cachedMaxMemory == 0) {
                cachedMaxMemory = (int) (MemorySpec.getAppMaxMemory() / 0x100000);
                deviceMemoryArray.put(cachedMaxMemory);
            }else {
                deviceMemoryArray.put(cachedMaxMemory);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.printException("generateCurrentVariable error!!", e);
        }

        report.setMemory(memoryVariables);
        report.setMaxMemory(deviceMemoryArray);
        report.setNetworkType(NetworkInfo.getNetworkType());
        report.setCurrentPage(PageInfo.getCurrentPage());
        report.setUserName(XraySDK.getAgentConfig().getUserName());
        report.setCuid(XraySDK.getAgentConfig().getCuid());
        report.setBackground(AppLifecycle.isInBackground());
        return report;
    }

    /**
     * 缓存持有类
     */
    private static class CacheHolder {
        private static final CacheQueue dataCache = new CacheQueue(30, 0);
        private static final CacheQueue logCache = new CacheQueue(20, 1);
    }
}
