package com.baidu.xray.agent.info;

import android.app.ActivityManager;
import android.content.Context;

import com.baidu.xray.agent.AgentGlobals;

/**
 * Stand-in for the Xray agent's memory figures (not served here): device memory from the
 * ActivityManager and app memory from the runtime, the int ones in MB; storage and available
 * memory in bytes.
 */
public class MemoryInfo {

    public static int getUsedMemory() {
        ActivityManager.MemoryInfo memory = deviceMemory();
        return (int) ((memory.totalMem - memory.availMem) / 0x100000);
    }

    public static int getAppUsedMemory() {
        Runtime runtime = Runtime.getRuntime();
        return (int) ((runtime.totalMemory() - runtime.freeMemory()) / 0x100000);
    }

    public static int getTotalMemory() {
        return (int) (deviceMemory().totalMem / 0x100000);
    }

    /** Free bytes where the app keeps its files. */
    public static long getAvailableInternalStorage() {
        return AgentGlobals.context.getFilesDir().getUsableSpace();
    }

    /** Bytes the app's heap may still take. */
    public static long getAvailableMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }

    private static ActivityManager.MemoryInfo deviceMemory() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) AgentGlobals.context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        return memory;
    }
}
