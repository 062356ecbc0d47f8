/*
 * Immutable record of one installed app, holding its package name, display label and icon; the
 * whitelist screen shows the label and icon and uses the package name as the key in the store.
 */
package com.zenleria.LightCleaner.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app as listed by WhiteListStore.load().
 */
public class AppEntry {
    /**
     * The whitelist store is keyed by this value.
     */
    private final String packageName;
    private final String label;
    private final Drawable icon;

    public AppEntry(String packageName, String label, Drawable icon) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }
}
