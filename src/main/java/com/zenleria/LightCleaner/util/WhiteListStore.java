/*
 * Keeps one set of package names per whitelist type in a private SharedPreferences file, under
 * "white_list_" plus the type number, and separately lists installed user apps as AppEntry
 * objects. Every change reads the stored set into a fresh copy, edits it and writes the whole set
 * back with apply, so the change is visible to later reads at once and reaches disk later. load
 * reads only from PackageManager, not from the stored sets.
 */
package com.zenleria.LightCleaner.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zenleria.LightCleaner.bean.AppEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The whitelists (packages never cleaned), one per type, kept in SharedPreferences.
 */
public class WhiteListStore {
    /** Accelerate whitelist; also the "whitetype" extra 0. */
    public static final int ACC_TYPE = 0;
    /** Power saving whitelist; also the "whitetype" extra 1. */
    public static final int POWER_TYPE = 1;

    private static final String PREFS_NAME = "white_list";
    /**
     * The types removePackage walks; a type missing here keeps the package in its list after
     * removePackage.
     */
    private static final int[] TYPES = {ACC_TYPE, POWER_TYPE};

    private final Context context;
    private final SharedPreferences prefs;

    public WhiteListStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String key(int type) {
        return "white_list_" + type;
    }

    private Set<String> readSet(int type) {
        // The set handed out by SharedPreferences must not be changed, so work on a copy.
        return new HashSet<>(prefs.getStringSet(key(type), new HashSet<String>()));
    }

    public List<String> getWhiteList(int type) {
        // Order follows the HashSet copy, so it is neither insertion nor alphabetical order.
        return new ArrayList<>(readSet(type));
    }

    public void addToWhiteList(String packageName, int type) {
        Set<String> packages = readSet(type);
        // Adding a package already listed leaves the set as it was, though the set is still
        // written back.
        packages.add(packageName);
        prefs.edit().putStringSet(key(type), packages).apply();
    }

    public void removeFromWhiteList(String packageName, int type) {
        Set<String> packages = readSet(type);
        packages.remove(packageName);
        prefs.edit().putStringSet(key(type), packages).apply();
    }

    /** Takes the package out of every whitelist. */
    public void removePackage(String packageName) {
        for (int type : TYPES) {
            removeFromWhiteList(packageName, type);
        }
    }

    /** The installed apps other than system apps and this app. */
    public List<AppEntry> load() {
        PackageManager packageManager = context.getPackageManager();
        List<AppEntry> apps = new ArrayList<>();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            // System apps and this app itself are left out of the result.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || info.packageName.equals(context.getPackageName())) {
                continue;
            }
            apps.add(new AppEntry(info.packageName,
                    info.loadLabel(packageManager).toString(),
                    info.loadIcon(packageManager)));
        }
        return apps;
    }
}
