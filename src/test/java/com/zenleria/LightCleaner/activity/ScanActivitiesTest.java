/*
 * Drives the accelerate, cooldown and powersave scans end to end: setUp installs two packages and
 * a process table, fromMain clicks a main-screen shortcut to get the scan intent, and runScan
 * pumps the main looper and the RxJava computation clock until the scan screen starts its next
 * screen. runningApps reads the list the scan leaves in App and fails if a package appears twice.
 * The computation scheduler is swapped for a TestScheduler before each test and reset after, so
 * waits in the scan screens pass only when the test moves the clock.
 */
package com.zenleria.LightCleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.zenleria.LightCleaner.App;
import com.zenleria.LightCleaner.CleanMainActivity;
import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.TestSupport;
import com.zenleria.LightCleaner.bean.AppItem;
import com.zenleria.LightCleaner.util.CleanMode.ScanMode;
import com.zenleria.LightCleaner.util.ListSerializer;
import com.zenleria.LightCleaner.util.ProcessScanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Accelerate, CPU and power up to the results: the running-app scans as the main screen starts them. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivitiesTest {
    private static final String BIG = "com.example.big", SMALL = "com.example.small";
    /**
     * Virtual clock behind every computation-scheduler timer; those timers fire only inside
     * advanceTimeBy, as called in runScan and the back test.
     */
    private final TestScheduler clock = new TestScheduler();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.setUpDevice();
        // Set before any screen is built, so the scan screens' computation timers are scheduled on
        // clock.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        for (String pkg : new String[]{BIG, SMALL}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            // "com.example." is 12 characters long, so the labels are "big" and "small".
            info.applicationInfo.nonLocalizedLabel = pkg.substring(12);
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // Two processes of BIG, one of SMALL and this app's own, all with a readable statm.
        List<RunningAppProcessInfo> procs = new ArrayList<>();
        // Each pair is {process name, package in its pkgList}; the ":remote" process also belongs
        // to BIG, so two processes map to one package and the accelerate test expects them summed
        // into one entry.
        String[][] names = {{BIG, BIG}, {BIG + ":remote", BIG}, {SMALL, SMALL}, {app.getPackageName(), app.getPackageName()}};
        for (String[] n : names) {
            // Every process gets the test JVM's own pid, so each reads the same statm and reports
            // the same memory; that is why BIG's total is about twice SMALL's.
            RunningAppProcessInfo p = new RunningAppProcessInfo(n[0], (int) ProcessHandle.current().pid(), new String[]{n[1]});
            procs.add(p);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(procs);
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    /** Clicks a main-screen shortcut and returns the intent it starts. */
    private Intent fromMain(int viewId) {
        CleanMainActivity main = Robolectric.buildActivity(CleanMainActivity.class).setup().get();
        // Drops intents queued while the main screen was set up, so the next read sees only what
        // the click starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(viewId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Runs the scan thread, the main looper and the timers until the screen starts another one. */
    private Intent runScan(Activity scan) throws InterruptedException {
        // The scan runs on another thread, so the loop polls on real time with short sleeps,
        // capped at 10 s; a null return means nothing was started in time.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            // Work the scan thread posts to the main thread runs only when the main looper is
            // idled.
            shadowOf(Looper.getMainLooper()).idle();
            // Each pass moves the virtual clock 2 s, so delays the screens scheduled on the
            // computation scheduler come due after a few passes.
            clock.advanceTimeBy(2, TimeUnit.SECONDS);
            Intent next = shadowOf(scan).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private Map<String, Long> runningApps() {
        Map<String, Long> sizes = new HashMap<>();
        for (AppItem item : App.getInstance().getRunningApps()) {
            ProcessScanner.ScanItem info = item.getAppInfo();
            // Map.put returns the earlier value, so a non-null result means the package was listed
            // twice; the message names it.
            assertNull("listed once: " + info.getPackageName(), sizes.put(info.getPackageName(), info.getMemorySize()));
        }
        return sizes;
    }

    @Test
    public void accelerateListsEachAppOnceWithItsProcessesSummedAndOpensResults() throws Exception {
        Intent intent = fromMain(R.id.rl_ram);
        assertEquals(CleanAccScanAnimActivity.class.getName(), intent.getComponent().getClassName());
        CleanAccScanAnimActivity scan = Robolectric.buildActivity(CleanAccScanAnimActivity.class, intent).setup().get();

        Intent next = runScan(scan);

        assertEquals(CleanScanResultsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ScanMode.Accelerate, next.getSerializableExtra("targetmode"));
        assertTrue(scan.isFinishing());
        Map<String, Long> sizes = runningApps();
        assertEquals(2, sizes.size());
        // Each process reads the same statm, so BIG's two processes sum to about twice SMALL.
        assertEquals(2.0, (double) sizes.get(BIG) / sizes.get(SMALL), 0.05);
        assertTrue(sizes.get(SMALL) > 0);
        // The results screen shows those two apps.
        CleanScanResultsActivity results = Robolectric.buildActivity(CleanScanResultsActivity.class, next).setup().get();
        assertEquals(2, results.mRvApplist.getAdapter().getItemCount());
    }

    @Test
    public void accelerateLeavesOutKilledPackagesAndOpensPerfectWhenNoneIsLeft() throws Exception {
        // SMALL on the kill list must be left out of the scan, leaving only BIG.
        saveKillList(SMALL);
        Intent intent = fromMain(R.id.rl_ram);
        Intent next = runScan(Robolectric.buildActivity(CleanAccScanAnimActivity.class, intent).setup().get());
        assertEquals(CleanScanResultsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, runningApps().size());
        assertTrue(runningApps().containsKey(BIG));

        // With both packages on the kill list nothing is left (this app's own process is not
        // counted either, as the two-entry results show), so the scan opens the perfect screen
        // rather than the results.
        saveKillList(SMALL, BIG);
        // The same intent builds a fresh scan screen, which reads the new kill list.
        next = runScan(Robolectric.buildActivity(CleanAccScanAnimActivity.class, intent).setup().get());
        assertEquals(CleanPerfectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ScanMode.Accelerate, next.getSerializableExtra("targetmode"));
        assertTrue(App.getInstance().getRunningApps().isEmpty());
    }

    @Test
    public void cpuAndPowerScansFillRunningAppsAndOpenResultsInTheirMode() throws Exception {
        // Parallel arrays: the cool shortcut maps to Cooldown and the power shortcut to Powersave,
        // and both open CleanScanAnimActivity.
        int[] views = {R.id.main_ll_cool, R.id.main_ll_power};
        ScanMode[] modes = {ScanMode.Cooldown, ScanMode.Powersave};
        for (int i = 0; i < 2; i++) {
            Intent intent = fromMain(views[i]);
            assertEquals(CleanScanAnimActivity.class.getName(), intent.getComponent().getClassName());
            Intent next = runScan(Robolectric.buildActivity(CleanScanAnimActivity.class, intent).setup().get());
            assertEquals(CleanScanResultsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(modes[i], next.getSerializableExtra("targetmode"));
            Map<String, Long> sizes = runningApps();
            assertEquals(2, sizes.size());
            assertEquals(2.0, (double) sizes.get(BIG) / sizes.get(SMALL), 0.05);
        }
    }

    @Test
    public void backDuringTheWaitAfterTheScanLeavesAndNothingOpensAfter() throws Exception {
        Intent[] intents = {fromMain(R.id.rl_ram), fromMain(R.id.main_ll_cool)};
        for (Intent intent : intents) {
            // The two shortcuts open different scan classes, so the class is taken from each
            // intent.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity scan = controller.get();
            // The scan is done (its apps are listed) and the screen waits before the next page.
            long deadline = System.currentTimeMillis() + 10000;
            // The clock is not advanced here, so once the list is filled the scan is done but the
            // screen is still in its wait before the next page.
            while (App.getInstance().getRunningApps().isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, App.getInstance().getRunningApps().size());
            scan.findViewById(R.id.iv_back).performClick();
            assertTrue(scan.isFinishing());
            controller.pause().stop().destroy();
            // Moves past that wait; a timer left running would now start the next screen, which
            // the assertion below rules out.
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(cls.getSimpleName(), shadowOf(scan).getNextStartedActivity());
        }
    }

    /**
     * Stores the list as the scans read it: the serialized package list under "list" in
     * "kill_list"; commit writes it before the next scan starts.
     */
    private void saveKillList(String... packages) throws Exception {
        app.getSharedPreferences("kill_list", Context.MODE_PRIVATE).edit()
                .putString("list", ListSerializer.serialize(new ArrayList<>(Arrays.asList(packages)))).commit();
    }
}
