/*
 * Scans external storage for four kinds of garbage. Each scan is an Observable of GarbageItem that
 * does its file work on the subscribing thread when subscribed, reports every name it visits to a
 * ScanAction, and stops early once unsubscribed. The ad, uninstalled and apk scans also add each
 * found File to an optional caller list. The cleaning Observables delete recursively and emit
 * every file actually deleted. The singleton's init must run before scanCache or scanUninstalled,
 * because both read the stored Context.
 */
package com.zenleria.LightCleaner.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

/**
 * Finds garbage on external storage: app caches, folders left by ad libraries, data folders of
 * uninstalled apps and .apk files; and deletes what was found.
 */
public class GarbageScanner {

    /** An installed app's Android/data/<package>/cache; cleaned by cleanCache. */
    public static final int TYPE_CACHE = 258;
    /** A folder left by an ad library. */
    public static final int TYPE_AD = 259;
    /** Android/data/<package> of a package that is no longer installed. */
    public static final int TYPE_UNINSTALLED = 260;
    /** An .apk file. */
    public static final int TYPE_APK = 261;

    /** Folders that ad libraries leave at the top of external storage. */
    private static final String[] AD_FOLDERS = {
            "ads", "adcache", ".adcache", "GDTDOWNLOAD", "ByteDownload"
    };

    private static GarbageScanner instance;

    private Context context;

    public static synchronized GarbageScanner getInstance() {
        if (instance == null) {
            instance = new GarbageScanner();
        }
        return instance;
    }

    private GarbageScanner() {
    }

    public void init(Context context) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to an Activity.
        this.context = context.getApplicationContext();
    }

    /** Each installed app's cache folder on external storage that holds files. */
    public Observable<GarbageItem> scanCache(final ScanAction action) {
        return Observable.unsafeCreate(subscriber -> {
            PackageManager packageManager = context.getPackageManager();
            // Unsubscription is checked before each app, so a cancelled scan stops between apps
            // without calling onCompleted.
            for (ApplicationInfo appInfo : packageManager.getInstalledApplications(0)) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                String appName = appInfo.loadLabel(packageManager).toString();
                action.onScan(appName);
                File cacheDir = new File(dataDir(), appInfo.packageName + File.separator + "cache");
                // countFiles counts only files, recursing into folders, so a cache folder holding
                // nothing but empty folders is not reported. The size is the summed length of
                // every file under the folder.
                if (countFiles(cacheDir) > 0) {
                    subscriber.onNext(new GarbageItem(appName, cacheDir.getAbsolutePath(), sizeOf(cacheDir), TYPE_CACHE));
                }
            }
            subscriber.onCompleted();
        });
    }

    /** Folders of AD_FOLDERS found at the top of external storage. */
    public Observable<GarbageItem> scanAd(final ScanAction action, final List<File> files) {
        return Observable.unsafeCreate(subscriber -> {
            File root = Environment.getExternalStorageDirectory();
            for (String folderName : AD_FOLDERS) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                action.onScan(folderName);
                File folder = new File(root, folderName);
                // isDirectory is false when the folder is missing or is a plain file. Only
                // existing folders are reported, and they are added to files when that list is
                // non-null.
                if (folder.isDirectory()) {
                    if (files != null) {
                        files.add(folder);
                    }
                    subscriber.onNext(new GarbageItem(folderName, folder.getAbsolutePath(), sizeOf(folder), TYPE_AD));
                }
            }
            subscriber.onCompleted();
        });
    }

    /** Android/data/<package> folders whose package is no longer installed. */
    public Observable<GarbageItem> scanUninstalled(final ScanAction action, final List<File> files) {
        return Observable.unsafeCreate(subscriber -> {
            // The installed package names are read once before the walk, so each folder check is a
            // set lookup. Folder names are compared exactly with package names.
            Set<String> installed = new HashSet<>();
            for (ApplicationInfo appInfo : context.getPackageManager().getInstalledApplications(0)) {
                installed.add(appInfo.packageName);
            }
            // listFiles gives null when Android/data is missing or unreadable, and the scan then
            // completes with no items.
            File[] folders = dataDir().listFiles();
            if (folders != null) {
                for (File folder : folders) {
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    action.onScan(folder.getName());
                    if (folder.isDirectory() && !installed.contains(folder.getName())) {
                        if (files != null) {
                            files.add(folder);
                        }
                        subscriber.onNext(new GarbageItem(folder.getName(), folder.getAbsolutePath(), sizeOf(folder), TYPE_UNINSTALLED));
                    }
                }
            }
            subscriber.onCompleted();
        });
    }

    /** .apk files anywhere on external storage. */
    public Observable<GarbageItem> scanApk(final ScanAction action, final List<File> files) {
        return Observable.unsafeCreate(subscriber -> {
            // findApks walks the whole tree depth first before onCompleted. An unsubscribe stops
            // the loop at each level, so the walk unwinds without completing.
            findApks(Environment.getExternalStorageDirectory(), action, files, subscriber);
            subscriber.onCompleted();
        });
    }

    private void findApks(File dir, ScanAction action, List<File> files, Subscriber<? super GarbageItem> subscriber) {
        // A plain file or an unreadable folder lists as null, so it is neither announced to the
        // action nor walked.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        action.onScan(dir.getAbsolutePath());
        for (File child : children) {
            if (subscriber.isUnsubscribed()) {
                return;
            }
            if (child.isDirectory()) {
                findApks(child, action, files, subscriber);
            } else if (child.getName().toLowerCase(Locale.ROOT).endsWith(".apk")) {
                if (files != null) {
                    files.add(child);
                }
                subscriber.onNext(new GarbageItem(child.getName(), child.getAbsolutePath(), child.length(), TYPE_APK));
            }
        }
    }

    /** Empties every installed app's cache folder on external storage; emits each deleted file. */
    public Observable<File> cleanCache(final Context context) {
        return Observable.unsafeCreate(subscriber -> {
            // Uses the passed context, not the one from init. Only what each cache folder holds is
            // deleted, so the cache folders themselves remain.
            for (ApplicationInfo appInfo : context.getPackageManager().getInstalledApplications(0)) {
                File cacheDir = new File(dataDir(), appInfo.packageName + File.separator + "cache");
                File[] children = cacheDir.listFiles();
                if (children != null) {
                    for (File child : children) {
                        delete(child, subscriber);
                    }
                }
            }
            subscriber.onCompleted();
        });
    }

    /** Deletes the file or folder at path with all it holds; emits each deleted file. */
    public Observable<File> cleanPath(final String path, final Context context) {
        return Observable.unsafeCreate(subscriber -> {
            delete(new File(path), subscriber);
            subscriber.onCompleted();
        });
    }

    /**
     * Children are deleted first because File.delete fails on a folder that still holds anything.
     * Only successful deletions are emitted, so a file that cannot be deleted also keeps its
     * parent folder in place and unreported.
     */
    private static void delete(File file, Subscriber<? super File> subscriber) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, subscriber);
            }
        }
        if (file.delete()) {
            subscriber.onNext(file);
        }
    }

    private static File dataDir() {
        return new File(Environment.getExternalStorageDirectory(), "Android" + File.separator + "data");
    }

    /**
     * Only files count. A folder adds its contents but nothing for itself, and a missing or
     * unreadable folder counts 0.
     */
    private static int countFiles(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return 0;
        }
        int count = 0;
        for (File child : children) {
            count += child.isDirectory() ? countFiles(child) : 1;
        }
        return count;
    }

    private static long sizeOf(File file) {
        // For a plain file, a missing path or an unreadable folder, listFiles gives null and the
        // result is that path's own length, which is 0 when the path is missing.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /** Hears the name of each thing being scanned. */
    public interface ScanAction {
        void onScan(String name);
    }

    /**
     * One found item: a display name, an absolute path, a size in bytes and one of the TYPE
     * constants.
     */
    public static class GarbageItem {
        private final String name;
        private final String path;
        private final long size;
        private final int type;

        public GarbageItem(String name, String path, long size, int type) {
            this.name = name;
            this.path = path;
            this.size = size;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public long getSize() {
            return size;
        }

        public int getType() {
            return type;
        }

        @Override
        public String toString() {
            return "GarbageItem{name=" + name + ", path=" + path + ", size=" + size + ", type=" + type + "}";
        }
    }
}
