/*
 * Wraps ActivityManager's memory snapshot. Each getter takes its own snapshot through read and
 * returns total, available or used RAM.
 */
package com.zenleria.LightCleaner.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * RAM figures in bytes from ActivityManager.getMemoryInfo, read afresh on every call.
 */
public class MemoryInfo {
    private final ActivityManager activityManager;

    public MemoryInfo(Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private ActivityManager.MemoryInfo read() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    public long getTotalMemory() {
        return read().totalMem;
    }

    public long getAvailableMemory() {
        return read().availMem;
    }

    public long getUsedRam() {
        // Both figures come from one snapshot, so they agree with each other. For example 4 GB
        // total with 1.5 GB available gives 2.5 GB used.
        ActivityManager.MemoryInfo memoryInfo = read();
        return memoryInfo.totalMem - memoryInfo.availMem;
    }
}
