/*
 * Holds process-wide state in one Application instance: three shared lists that scan screens fill
 * and later screens read through the same reference, plus two flags. Screens reach it through
 * getInstance, which onCreate sets.
 */
package com.zenleria.LightCleaner;

import android.app.Application;

import com.zenleria.LightCleaner.bean.AppItem;
import com.zenleria.LightCleaner.util.GarbageScanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Application object named in the manifest. It holds the lists that the scan screens fill and the
 * result and end screens read.
 */
public class App extends Application {
    /**
     * Set in onCreate, so getInstance returns null before the Application has been created.
     */
    private static App instance;

    // Filled by the accelerate, CPU and power scans, read by the results screen.
    private final List<AppItem> runningApps = new ArrayList<>();
    private final List<AppItem> scanCache = new ArrayList<>();
    // Filled by the garbage scan, read by the garbage result and end screens.
    private final List<GarbageScanner.GarbageItem> garbageList = new ArrayList<>();

    // The cover ad is offered once per App start.
    private boolean showCoverAd = true;
    private boolean inBackground = false;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns the live list itself, not a copy, so callers add to and read from this same object.
     */
    public List<AppItem> getRunningApps() {
        return runningApps;
    }

    public List<AppItem> getScanCache() {
        return scanCache;
    }

    public List<GarbageScanner.GarbageItem> getGarbageList() {
        return garbageList;
    }

    public boolean shouldShowCoverAd() {
        return showCoverAd;
    }

    /**
     * Nothing here resets the flag, so once it is set false it stays false for the life of the
     * process.
     */
    public void setShouldShowCoverAd(boolean showCoverAd) {
        this.showCoverAd = showCoverAd;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }
}
