/*
 * Records when each named page starts and logs how long it was shown when onPageEnd is called;
 * events are only logged.
 */
package com.zenleria.LightCleaner.util;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Page and event tracking. No analytics service is part of the app, so every call is logged.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";
    /**
     * Keyed by page name, so a second start of the same page overwrites the first time, and each
     * end removes its entry. Every access is guarded by this map's own lock.
     */
    private static final Map<String, Long> pageStartTimes = new HashMap<>();

    public static void onPageStart(Context context, String pageName) {
        synchronized (pageStartTimes) {
            pageStartTimes.put(pageName, SystemClock.elapsedRealtime());
        }
        Log.d(TAG, "page start: " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Long startedAt;
        synchronized (pageStartTimes) {
            startedAt = pageStartTimes.remove(pageName);
        }
        if (startedAt != null) {
            // elapsedRealtime is monotonic and counts deep sleep, so the duration stays right
            // across wall-clock changes.
            Log.d(TAG, "page end: " + pageName + ", " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
        } else {
            Log.d(TAG, "page end: " + pageName);
        }
    }

    public static void onEvent(Context context, String eventName) {
        Log.d(TAG, "event: " + eventName);
    }
}
