/*
 * Stores each mode's last clean time in private preferences under the mode's enum name, and
 * compares it with the current wall-clock time.
 */
package com.zenleria.LightCleaner.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers when each mode was last cleaned. A mode needs cleaning again once two minutes have
 * passed, the same window as CleanService's countdowns.
 */
public class ScanStateChecker {
    private static final String PREFS_NAME = "scan_state";
    /**
     * 120000 ms. A mode never marked reads the default 0, so it always needs cleaning.
     */
    private static final long CLEAN_INTERVAL = 1000 * 60 * 2;

    public static boolean needsCleaning(Context context, CleanMode.ScanMode mode) {
        long cleanedAt = prefs(context).getLong(mode.name(), 0L);
        return System.currentTimeMillis() - cleanedAt >= CLEAN_INTERVAL;
    }

    public static void markCleaned(Context context, CleanMode.ScanMode mode) {
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so an
        // immediate needsCleaning already sees the new time.
        prefs(context).edit().putLong(mode.name(), System.currentTimeMillis()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
