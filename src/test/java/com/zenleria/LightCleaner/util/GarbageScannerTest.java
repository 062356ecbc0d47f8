/*
 * Robolectric tests of GarbageScanner's cache, ad, uninstalled and apk scans and of its two
 * cleaners. They use files written under the external storage directory and two fake installed
 * packages, com.a and com.b. Each scan is an rx Observable of GarbageItem that list gathers by
 * blocking until it completes. describe turns the items into "name:size" text and checks that
 * every item has the type the test expects for that scan. The ScanAction collects every name a
 * scan reports while it runs, and setUp calls init and installs the packages before each test.
 */
package com.zenleria.LightCleaner.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.zenleria.LightCleaner.util.GarbageScanner.GarbageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import rx.Observable;

/** The rules of the four garbage scans and of the two cleaners. */
@RunWith(RobolectricTestRunner.class)
public class GarbageScannerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every path given to write is relative to this folder.
     */
    private final File root = Environment.getExternalStorageDirectory();
    private final GarbageScanner scanner = GarbageScanner.getInstance();
    private final List<String> scanned = new ArrayList<>();
    private final GarbageScanner.ScanAction action = scanned::add;   // hears each name scanned

    @Before
    public void setUp() {
        // init runs before any scan with each test's application.
        scanner.init(app);
        // The labels let the cache scan name items by app label rather than by package.
        install("com.a", "App A");
        install("com.b", "App B");
    }

    @Test
    public void cacheScanListsOnlyInstalledAppCachesHoldingFiles() throws Exception {
        write("Android/data/com.a/cache/x", 100);
        write("Android/data/com.a/cache/sub/y", 50);
        new File(root, "Android/data/com.b/cache/empty").mkdirs();     // folders only: no files
        write("Android/data/com.b/files/f", 70);                         // not the cache
        write("Android/data/com.gone/cache/z", 30);                      // not installed

        List<GarbageItem> items = list(scanner.scanCache(action));

        // Only App A is listed, with 150 = 100 + 50 bytes, so files in subfolders count. com.b's
        // cache holds only folders, its file is outside the cache, and com.gone is not installed,
        // so none of these appear.
        assertEquals(new HashSet<>(Arrays.asList("App A:150")), describe(items, 258));
        // The item's path is the cache folder itself, not a file in it.
        assertEquals(new File(root, "Android/data/com.a/cache").getAbsolutePath(), items.get(0).getPath());
        // Both installed apps are reported to the action, including com.b, which yielded no item.
        assertTrue(scanned.containsAll(Arrays.asList("App A", "App B")));
    }

    @Test
    public void adScanListsFoldersNamedInItsList() throws Exception {
        write("ads/x", 10);
        write(".adcache/y", 20);
        write("adcache", 5);              // a file, not a folder
        write("myads/z", 40);             // not an ad library's name
        List<File> files = new ArrayList<>();

        // scanAd also adds each matched folder to the given list.
        List<GarbageItem> items = list(scanner.scanAd(action, files));

        // Only whole folder names from the ad list match: "myads" is left out, and "adcache" is
        // left out because it is a file.
        assertEquals(new HashSet<>(Arrays.asList("ads:10", ".adcache:20")), describe(items, 259));
        assertEquals(new HashSet<>(Arrays.asList(new File(root, "ads"), new File(root, ".adcache"))),
                new HashSet<>(files));
    }

    @Test
    public void uninstalledScanListsDataFoldersOfPackagesNotInstalled() throws Exception {
        // With no Android/data folder the scan is empty, and a null files list is accepted.
        assertTrue(list(scanner.scanUninstalled(action, null)).isEmpty());  // no Android/data yet

        write("Android/data/com.a/files/a", 10);
        write("Android/data/com.gone/files/g", 20);
        write("Android/data/com.gone/cache/h", 5);
        write("Android/data/stray.txt", 7);          // a file, not a package's folder
        List<File> files = new ArrayList<>();

        List<GarbageItem> items = list(scanner.scanUninstalled(action, files));

        // com.gone totals 25 = 20 + 5 across its subfolders. com.a is installed and stray.txt is a
        // file, so neither is listed.
        assertEquals(new HashSet<>(Arrays.asList("com.gone:25")), describe(items, 260));
        // The package's folder itself is added to files, not the files inside it.
        assertEquals(Arrays.asList(new File(root, "Android/data/com.gone")), files);
        // The action hears every package folder, the installed ones included.
        assertTrue(scanned.containsAll(Arrays.asList("com.a", "com.gone")));
    }

    @Test
    public void apkScanFindsApkFilesAtAnyDepthWhateverTheCase() throws Exception {
        write("Download/a.apk", 10);
        write("deep/er/B.APK", 20);
        write("Download/c.apk.txt", 30);
        write("apkdir.apk/inner.txt", 40);           // a folder named .apk is searched, not listed

        // Matching is on a case-insensitive .apk suffix at any depth. "c.apk.txt" does not end
        // with it, and the folder apkdir.apk is searched but yields nothing, since inner.txt is
        // not an apk.
        assertEquals(new HashSet<>(Arrays.asList("a.apk:10", "B.APK:20")),
                describe(list(scanner.scanApk(action, null)), 261));
    }

    @Test
    public void cleanersDeleteWhatTheyShouldAndEmitEachFile() throws Exception {
        File x = write("Android/data/com.a/cache/x", 1);
        File y = write("Android/data/com.a/cache/sub/y", 1);
        File b = write("Android/data/com.b/cache/b", 1);
        File goneCache = write("Android/data/com.gone/cache/g", 1);
        File appFile = write("Android/data/com.a/files/keep", 1);

        // Each installed app's cache is emptied (the folder stays); other folders are kept.
        List<File> deleted = scanner.cleanCache(app).toList().toBlocking().single();

        // Deleted are the files and the emptied subfolder sub, but not the cache folder itself.
        // com.b's cache is emptied too.
        assertEquals(new HashSet<>(Arrays.asList(x, y, y.getParentFile(), b)), new HashSet<>(deleted));
        // com.gone's cache is kept because it is not installed, com.a's files folder is outside
        // the cache, and the cache folder still stands.
        assertTrue(goneCache.exists() && appFile.exists() && x.getParentFile().isDirectory());

        File left = new File(root, "Android/data/com.gone");
        // cleanPath on a folder deletes it recursively and emits each file, each subfolder and the
        // folder itself.
        deleted = scanner.cleanPath(left.getPath(), app).toList().toBlocking().single();
        assertEquals(new HashSet<>(Arrays.asList(goneCache, goneCache.getParentFile(), left)), new HashSet<>(deleted));
        assertFalse(left.exists());
        File apk = write("a.apk", 3);
        // On a single file it emits just that file.
        assertEquals(Arrays.asList(apk), scanner.cleanPath(apk.getPath(), app).toList().toBlocking().single());
        // A second call on the now-missing path emits nothing and raises no error.
        assertTrue(scanner.cleanPath(apk.getPath(), app).toList().toBlocking().single().isEmpty());
    }

    /**
     * Registers the package with Robolectric's package manager. nonLocalizedLabel supplies the
     * label without any string resource.
     */
    private void install(String name, String label) {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = name;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = name;
        pkg.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(pkg);
    }

    /**
     * Creates any missing parent folders and writes size zero bytes, so the file's length is
     * exactly size and item sizes can be summed by hand.
     */
    private File write(String path, int size) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /**
     * Blocks until the scan completes. An error from the scan is thrown here, which fails the
     * test.
     */
    private static List<GarbageItem> list(Observable<GarbageItem> scan) {
        return scan.toList().toBlocking().single();
    }

    /** "name:size" of each item, checking every item has the given type. */
    private static HashSet<String> describe(List<GarbageItem> items, int type) {
        HashSet<String> out = new HashSet<>();
        for (GarbageItem item : items) {
            assertEquals(type, item.getType());
            out.add(item.getName() + ":" + item.getSize());
        }
        // The set and the list have the same size only if no two items share a "name:size" text,
        // so duplicate items fail.
        assertEquals(items.size(), out.size());
        return out;
    }
}
