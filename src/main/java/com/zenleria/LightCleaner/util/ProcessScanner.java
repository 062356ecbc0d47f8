/*
 * Builds an Observable that walks the running app processes and resolves each one's package to a
 * label and icon. It measures each process's memory from /proc, falling back to ActivityManager,
 * and emits one ScanItem per process. A ScanListener hears the progress and the final found flag.
 * Callers that want one entry per app merge items by getGroupKey and store the summed size with
 * setMemorySize.
 */
package com.zenleria.LightCleaner.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import rx.Observable;

/**
 * Scans the running app processes. Each process becomes one ScanItem with its package, label,
 * icon and resident memory; this app's own processes are left out.
 */
public class ProcessScanner {

    /** Page size used to turn the page count of /proc/<pid>/statm into bytes. */
    private static final long PAGE_SIZE = 4096;

    private static ProcessScanner instance;

    public static synchronized ProcessScanner getInstance() {
        if (instance == null) {
            instance = new ProcessScanner();
        }
        return instance;
    }

    private ProcessScanner() {
    }

    /**
     * Emits one item per running app process, on the thread that subscribes. The listener hears
     * each process name, then whether any item was found, before the stream completes.
     */
    public Observable<ScanItem> scan(final Context context, final ScanListener listener) {
        return Observable.unsafeCreate(subscriber -> {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            PackageManager packageManager = context.getPackageManager();
            // A null process list skips the loop, so the listener hears false and the stream
            // completes empty.
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            boolean found = false;
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    // An unsubscribe returns at once, so neither onScanFinished nor onCompleted is
                    // called.
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    // Progress is reported before the own-app check, so this app's processes are
                    // announced but never emitted or counted as found.
                    listener.onProgress(process.processName);
                    // Taking the package from pkgList rather than the process name lets a
                    // secondary process such as "com.example:remote" group under its app. Without
                    // a package list, the process name is used as it is.
                    String packageName = (process.pkgList != null && process.pkgList.length > 0)
                            ? process.pkgList[0] : process.processName;
                    if (context.getPackageName().equals(packageName)) {
                        continue;
                    }
                    String appName;
                    Drawable icon;
                    try {
                        ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
                        appName = appInfo.loadLabel(packageManager).toString();
                        icon = appInfo.loadIcon(packageManager);
                    } catch (PackageManager.NameNotFoundException e) {
                        // A process without an installed package keeps its own name.
                        appName = packageName;
                        icon = packageManager.getDefaultActivityIcon();
                    }
                    long memorySize = readResidentSize(process.pid);
                    // A negative size means statm could not be read. The fallback asks
                    // ActivityManager for PSS, reported in kB, so 2048 kB becomes 2097152 bytes.
                    // Resident size and PSS count shared pages differently, so the two sources can
                    // give different figures for the same process.
                    if (memorySize < 0) {
                        Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(new int[]{process.pid});
                        memorySize = memoryInfos[0].getTotalPss() * 1024L;
                    }
                    // found becomes true only for emitted items, which come after the own-app
                    // skip.
                    found = true;
                    subscriber.onNext(new ScanItem(packageName, appName, icon, memorySize));
                }
            }
            listener.onScanFinished(found);
            subscriber.onCompleted();
        });
    }

    /**
     * Resident size in bytes from /proc/<pid>/statm (second field, in pages), or -1 when the file
     * cannot be read.
     */
    private static long readResidentSize(int pid) {
        File statm = new File("/proc/" + pid + "/statm");
        try (BufferedReader reader = new BufferedReader(new FileReader(statm))) {
            // statm holds page counts separated by spaces, and the second is resident pages. For
            // "12000 2500 ..." the result is 2500 x 4096 = 10240000 bytes.
            String[] fields = reader.readLine().trim().split("\\s+");
            return Long.parseLong(fields[1]) * PAGE_SIZE;
        } catch (IOException e) {
            return -1;
        }
    }

    public interface ScanListener {
        void onProgress(String name);

        void onScanFinished(boolean found);
    }

    /**
     * One running process of an app. Processes of one package share getGroupKey(), so they can be
     * merged by summing their memory sizes.
     */
    public static class ScanItem {
        private final String packageName;
        private final String appName;
        private final Drawable icon;
        /**
         * Not final, so a merged item can carry the summed size of several processes.
         */
        private long memorySize;

        public ScanItem(String packageName, String appName, Drawable icon, long memorySize) {
            this.packageName = packageName;
            this.appName = appName;
            this.icon = icon;
            this.memorySize = memorySize;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getAppName() {
            return appName;
        }

        public Drawable getIcon() {
            return icon;
        }

        public long getMemorySize() {
            return memorySize;
        }

        public void setMemorySize(long memorySize) {
            this.memorySize = memorySize;
        }

        public String getGroupKey() {
            return packageName;
        }

        @Override
        public String toString() {
            return "ScanItem{packageName=" + packageName + ", appName=" + appName
                    + ", memorySize=" + memorySize + "}";
        }
    }
}
