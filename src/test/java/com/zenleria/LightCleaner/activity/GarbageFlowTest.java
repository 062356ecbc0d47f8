/*
 * Follows garbage cleaning from the main screen's clean button through the scan animation, result
 * screen and end screen, using real files written under Robolectric's external storage directory.
 * The first test plants an installed app's cache, an ads folder, data of a package that is not
 * installed and an apk, plus one text file that must survive. It then checks the total, the
 * countdown request to CleanService and the deletions. The second test runs with nothing planted
 * and with garbage_on already set. Scan and clean work off the main thread, so next and waitFor
 * poll the main looper against a real-time deadline.
 */
package com.zenleria.LightCleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenleria.LightCleaner.CleanMainActivity;
import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.TestSupport;
import com.zenleria.LightCleaner.services.CleanService;
import com.zenleria.LightCleaner.util.CleanMode;
import com.zenleria.LightCleaner.util.ScanStateChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Garbage scan → result screen → clean on the end screen. */
@RunWith(RobolectricTestRunner.class)
public class GarbageFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void scanFindsFourKindsThenCleanDeletesThemAndShowsFreedSize() throws Exception {
        TestSupport.setUpDevice();
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.cached";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        // com.example.cached is installed and com.gone.app is not, so their data folders fall into
        // different kinds.
        shadowOf(app.getPackageManager()).installPackage(pkg);
        File cache = write("Android/data/com.example.cached/cache/c.tmp", 1000);
        File ad = write("ads/banner.dat", 2000);
        File left = write("Android/data/com.gone.app/files/f.dat", 3000);
        File apk = write("Download/old.apk", 4000);
        // notes.txt must be ignored: the four planted kinds sum to 1000 + 2000 + 3000 + 4000 =
        // 10000 bytes, the total checked below.
        File other = write("Download/notes.txt", 500);

        // The main screen's clean button starts the scan.
        CleanMainActivity main = Robolectric.buildActivity(CleanMainActivity.class).setup().get();
        main.findViewById(R.id.main_ll_clean).performClick();
        Intent scanIntent = next(main, CleanGarbageScanAnimActivity.class);
        assertEquals(CleanMode.ScanMode.Garbage, scanIntent.getSerializableExtra("targetmode"));

        Activity scan = Robolectric.buildActivity(CleanGarbageScanAnimActivity.class, scanIntent).setup().get();
        Intent resultIntent = next(scan, CleanGarbageResultActivity.class);
        assertEquals(10000L, resultIntent.getLongExtra("extra_total_size", -1));

        // Result screen: total, count and rows; clean starts the garbage countdown and the end screen.
        Activity result = Robolectric.buildActivity(CleanGarbageResultActivity.class, resultIntent).setup().get();
        // 10000 / 1024 = 9.765… KB, shown as "9.77 KB", with one list row for each of the four
        // kinds.
        assertEquals("9.77 KB 4 items found 4", text(result, R.id.tv_garbage_info) + " " + text(result, R.id.tv_unit)
                + " " + text(result, R.id.tv_garbage_num) + " "
                + ((RecyclerView) result.findViewById(R.id.rv_garbage_list)).getAdapter().getItemCount());
        // Clears earlier service starts so the next one read is the clean button's.
        shadowOf(app).clearStartedServices();
        result.findViewById(R.id.tv_clean_btn).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CleanService.class.getName(), service.getComponent().getClassName());
        // The garbage countdown request carries startCountDown 2; the default 0 makes the
        // assertion fail if the extra is absent.
        assertEquals(2, service.getIntExtra("startCountDown", 0));
        Intent endIntent = next(result, CleanGarbageEndAdActivity.class);
        // The end screen is given the same size text the result screen showed.
        assertEquals("9.77 KB", endIntent.getStringExtra("scaninfo"));
        assertTrue(result.isFinishing());

        // End screen: shows the freed size, deletes the four, keeps the other file, records the clean.
        Activity end = Robolectric.buildActivity(CleanGarbageEndAdActivity.class, endIntent).setup().get();
        assertEquals("9.77 KB 9.77 KB", text(end, R.id.tv_end_info) + " " + text(end, R.id.tv_end_unit)
                + " " + text(end, R.id.tv_public_info));
        // Waits until the end screen records Garbage as cleaned, which follows the deletions.
        waitFor(() -> !ScanStateChecker.needsCleaning(app, CleanMode.ScanMode.Garbage));
        // The ad file and the leftover file are checked by their folders, so those whole folders
        // must be gone, while the cache file and apk go by themselves.
        assertFalse(cache.exists() || ad.getParentFile().exists() || left.getParentFile().exists() || apk.exists());
        assertTrue(other.exists());
    }

    @Test
    public void emptyStorageOpensPerfectAndGarbageOnSkipsCountdown() throws Exception {
        // An intent with no extras still runs a garbage scan, and nothing planted leads straight
        // to Perfect.
        Activity scan = Robolectric.buildActivity(CleanGarbageScanAnimActivity.class, new Intent()).setup().get();
        assertEquals(CleanMode.ScanMode.Garbage, next(scan, CleanPerfectActivity.class).getSerializableExtra("targetmode"));

        // A garbage countdown still running: clean opens the end screen without a new countdown.
        app.getSharedPreferences("kill_list", Context.MODE_PRIVATE).edit().putBoolean("garbage_on", true).commit();
        // 3 × 1024 × 1024 = 3,145,728 bytes shows as "3.00 MB"; no rows were passed, so 0 items.
        Activity result = Robolectric.buildActivity(CleanGarbageResultActivity.class,
                new Intent().putExtra("extra_total_size", 3L * 1024 * 1024)).setup().get();
        assertEquals("3.00 MB 0 items found", text(result, R.id.tv_garbage_info) + " " + text(result, R.id.tv_unit)
                + " " + text(result, R.id.tv_garbage_num));
        shadowOf(app).clearStartedServices();
        result.findViewById(R.id.tv_clean_btn).performClick();
        // With garbage_on already true, clean starts no service and goes straight to the end
        // screen.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("3.00 MB", next(result, CleanGarbageEndAdActivity.class).getStringExtra("scaninfo"));
    }

    private static File write(String path, int size) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Zero bytes of the given size; the scan sums file lengths, so the content does not
            // matter.
            out.write(new byte[size]);
        }
        return f;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the next activity that a started, and checks which one it is. */
    private static Intent next(Activity a, Class<?> expected) throws InterruptedException {
        // A one-slot array lets the lambda store the intent it finds.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Runs main-looper work (the scans and cleans run on a background thread) until done holds. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Sixty seconds of real time for the background work before the test fails with "timed
        // out".
        long deadline = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Each round moves the main looper 100 ms of virtual time, then sleeps 10 ms of real
            // time so the background thread can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
