/*
 * Mutable row of the scan results that pairs a ProcessScanner.ScanItem with a selected flag; only
 * the flag can change after construction, so the scanned data stays fixed while the user ticks
 * rows.
 */
package com.zenleria.LightCleaner.bean;

import com.zenleria.LightCleaner.util.ProcessScanner;

/**
 * One row of the scan results: a scanned app and whether it is selected for cleaning.
 */
public class AppItem {
    /**
     * The one mutable field: the user's choice of whether to clean this app.
     */
    private boolean checked;
    private final ProcessScanner.ScanItem appInfo;

    public AppItem(boolean checked, ProcessScanner.ScanItem appInfo) {
        this.checked = checked;
        this.appInfo = appInfo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ProcessScanner.ScanItem getAppInfo() {
        return appInfo;
    }
}
