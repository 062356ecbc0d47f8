/*
 * Starts one shared background HandlerThread on first use and hands out its Looper. The method is
 * synchronized, so concurrent first calls still start only one thread.
 */
package com.zenleria.LightCleaner.util;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * One background HandlerThread shared by the app; its Looper backs the background scheduler.
 */
public class AppSchedulers {
    private static HandlerThread backgroundThread;

    public static synchronized Looper background() {
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("AppSchedulers-background");
            backgroundThread.start();
        }
        // getLooper blocks until the started thread has prepared its Looper.
        return backgroundThread.getLooper();
    }
}
