package com.baidu.xray.agent.info;

import android.os.Process;
import android.os.SystemClock;

/** Stand-in for the Xray agent's CPU figure (not served here): this process's CPU use, in percent of all cores, since the last call. */
public class CpuInfo {
    private static long lastCpu = Process.getElapsedCpuTime();
    private static long lastWall = SystemClock.elapsedRealtime();

    public static synchronized int getCpuUsage() {
        long cpu = Process.getElapsedCpuTime();
        long wall = SystemClock.elapsedRealtime();
        int usage = 0;
        if (wall > lastWall) {
            usage = (int) ((cpu - lastCpu) * 100 / (wall - lastWall) / Runtime.getRuntime().availableProcessors());
        }
        lastCpu = cpu;
        lastWall = wall;
        return usage;
    }
}
