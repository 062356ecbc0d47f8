/*
 * Robolectric tests that drive CleanService through its start commands and through the screen and
 * package broadcasts, then check what should follow: the shortcut notification and where each of
 * its buttons leads, the screen-off clean and the screen-on toast, the two-minute countdown flags,
 * and the whitelist cleanup when a package is removed. start hands the service its first command
 * and returns the controller, so a test can send later commands with withIntent. posted reads back
 * the notification, and tap clicks one of its views and returns the activity that click started.
 * The screen-off test starts real `sleep` processes, because the freed size it expects is their
 * resident memory read from /proc. The countdown test waits about two minutes of real time.
 */
package com.zenleria.LightCleaner.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.zenleria.LightCleaner.CleanMainActivity;
import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.TestSupport;
import com.zenleria.LightCleaner.activity.CleanAccScanAnimActivity;
import com.zenleria.LightCleaner.activity.CleanGarbageScanAnimActivity;
import com.zenleria.LightCleaner.activity.CleanPerfectActivity;
import com.zenleria.LightCleaner.activity.CleanScanAnimActivity;
import com.zenleria.LightCleaner.activity.CleanTransitActivity;
import com.zenleria.LightCleaner.receiver.AppReceiver;
import com.zenleria.LightCleaner.util.AppSchedulers;
import com.zenleria.LightCleaner.util.CleanMode.ScanMode;
import com.zenleria.LightCleaner.util.ScanStateChecker;
import com.zenleria.LightCleaner.util.SizeFormatter;
import com.zenleria.LightCleaner.util.WhiteListStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** CleanService, the notification shortcuts and AppReceiver. */
@RunWith(RobolectricTestRunner.class)
public class CleanServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The service and these tests share these preferences: the notify_isopen, lock_clean and tell
     * switches, and howmuch, the text of the last freed size.
     */
    private final SharedPreferences settings = app.getSharedPreferences("temperature", Context.MODE_PRIVATE);

    /**
     * Creates the service and gives it one start command with flags 0 and startId 1. Later
     * commands must use a higher startId, as the tests do with 2.
     */
    private ServiceController<CleanService> start(Intent intent) {
        return Robolectric.buildService(CleanService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Reads the notification under the id the service posts with. It is null once that
     * notification is cancelled, which is how the switch-off check is made.
     */
    private Notification posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0x1234);
    }

    /** Taps a button of the notification as the user would; returns the intent it started. */
    private Intent tap(Notification n, int id) {
        // Applying the RemoteViews inflates the real layout under a throwaway parent, so a click
        // fires the view's pending intent as a tap would. Idling the main looper lets the start be
        // recorded. getNextStartedActivity removes the intent it returns, so each call sees only
        // its own tap's start, or null if nothing started.
        View root = n.contentView.apply(app, new FrameLayout(app));
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void mainScreenStartsServiceWhichPostsShortcutNotificationAndCancelsItWhenSwitchedOff() {
        TestSupport.setUpDevice();
        // setup takes the main screen through create, start and resume, and that must start
        // CleanService. Robolectric only records the start and does not run the service, so the
        // test starts it itself with the recorded intent.
        Robolectric.buildActivity(CleanMainActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CleanService.class.getName(), started.getComponent().getClassName());
        ServiceController<CleanService> service = start(started);
        // Drops any activity starts made while the main screen opened, so the first tap returns
        // its own intent and not an earlier one.
        shadowOf(app).clearNextStartedActivities();

        Notification n = posted();
        // An exact match: the notification must be ongoing and carry no other flag.
        assertEquals(Notification.FLAG_ONGOING_EVENT, n.flags);
        assertEquals(R.layout.item_notify, n.contentView.getLayoutId());
        assertEquals(CleanMainActivity.class.getName(), tap(n, R.id.notify_image).getComponent().getClassName());
        // ids and modes are parallel: the button at index i must open the transit screen with
        // modes[i] in its targetmode extra.
        int[] ids = {R.id.notify_clean, R.id.notify_accelerate, R.id.notify_cool, R.id.notify_power};
        ScanMode[] modes = {ScanMode.Garbage, ScanMode.Accelerate, ScanMode.Cooldown, ScanMode.Powersave};
        for (int i = 0; i < ids.length; i++) {
            Intent shortcut = tap(n, ids[i]);
            assertEquals(CleanTransitActivity.class.getName(), shortcut.getComponent().getClassName());
            assertEquals(modes[i], shortcut.getSerializableExtra("targetmode"));
        }

        // commit writes synchronously, so the value is stored before the next start command reads
        // it.
        settings.edit().putBoolean("notify_isopen", false).commit(); // the settings switch
        // A second start command (startId 2) makes the service read the switch again, and with it
        // off the notification must be gone.
        service.withIntent(new Intent(app, CleanService.class)).startCommand(0, 2);
        assertNull(posted());
    }

    @Test
    public void eachShortcutOpensItsModesScanOrItsPerfectScreenThroughTheTransitScreen() {
        start(new Intent(app, CleanService.class));
        Notification n = posted();
        int[] ids = {R.id.notify_clean, R.id.notify_accelerate, R.id.notify_cool, R.id.notify_power};
        ScanMode[] modes = {ScanMode.Garbage, ScanMode.Accelerate, ScanMode.Cooldown, ScanMode.Powersave};
        // Cooldown and Powersave both expect the same scan screen, so scans is also indexed by i
        // and has a repeated entry.
        Class<?>[] scans = {CleanGarbageScanAnimActivity.class, CleanAccScanAnimActivity.class,
                CleanScanAnimActivity.class, CleanScanAnimActivity.class};
        // In the first pass no mode is marked, so each shortcut must lead to its scan. In the
        // second pass each mode is marked cleaned just before its own tap, so each must lead to
        // the perfect screen instead.
        for (boolean cleaned : new boolean[]{false, true}) {
            for (int i = 0; i < ids.length; i++) {
                if (cleaned) {
                    ScanStateChecker.markCleaned(app, modes[i]);
                }
                CleanTransitActivity transit =
                        Robolectric.buildActivity(CleanTransitActivity.class, tap(n, ids[i])).setup().get();
                Intent next = shadowOf(app).getNextStartedActivity();
                Class<?> expected = cleaned ? CleanPerfectActivity.class : scans[i];
                // The message names the mode and the pass, so a failure shows which case broke.
                assertEquals(modes[i] + " " + cleaned, expected.getName(), next.getComponent().getClassName());
                assertEquals(modes[i], next.getSerializableExtra("targetmode"));
                // After forwarding, the transit screen must finish, so it does not stay on the
                // back stack.
                assertTrue(transit.isFinishing());
            }
        }
    }

    /**
     * Starts a real `sleep 60` process and polls /proc/<pid>/comm every 20 ms, for up to 5 s,
     * until the child has become sleep. The method returns even if that never happens. It needs a
     * Linux host with /proc.
     */
    private static Process sleeper() throws Exception {
        Process p = new ProcessBuilder("sleep", "60").start();
        long deadline = System.currentTimeMillis() + 5000;
        while (!new String(Files.readAllBytes(Paths.get("/proc/" + p.pid() + "/comm"))).trim().equals("sleep")
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        Thread.sleep(200); // let it settle in its sleep, so its resident size holds still
        return p;
    }

    /**
     * Field 1 of /proc/<pid>/statm is the resident size in pages, and 4 KiB pages are assumed. For
     * example, "2000 150 ..." gives 150 × 4096 = 614400 bytes.
     */
    private static long resident(Process p) throws Exception {
        String statm = new String(Files.readAllBytes(Paths.get("/proc/" + p.pid() + "/statm")));
        return Long.parseLong(statm.trim().split("\\s+")[1]) * 4096;
    }

    @Test
    public void screenOffCleansRunningAppsAndScreenOnToastsTheFreedSize() throws Exception {
        // Two live processes give real pids whose resident memory the test can read and total up
        // as the expected freed amount.
        Process one = sleeper();
        Process two = sleeper();
        try {
            ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
            running.add(new ActivityManager.RunningAppProcessInfo("com.example.one", (int) one.pid(),
                    new String[]{"com.example.one"}));
            running.add(new ActivityManager.RunningAppProcessInfo("com.example.two", (int) two.pid(),
                    new String[]{"com.example.two"}));
            // The shadow's list replaces the running app processes that the service sees, so only
            // these two sleep processes are candidates for the clean.
            shadowOf(am).setProcesses(running);
            start(new Intent(app, CleanService.class));

            // Screen off must trigger the clean. The howmuch polling below shows it is expected to
            // finish off the main thread.
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            shadowOf(Looper.getMainLooper()).idle();
            // Polls every 20 ms, for up to 10 s, until the clean has written howmuch.
            long deadline = System.currentTimeMillis() + 10000;
            while (settings.getString("howmuch", null) == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            // Resident sizes are read only after the clean. The sleepers have settled, so the sum
            // matches what the service saw. For example, 614400 + 614400 bytes gives "1.17 MB".
            String freed = SizeFormatter.formatSize(app, resident(one) + resident(two));
            assertEquals(freed, settings.getString("howmuch", null));
            // The shadow remembers only the last package passed to killBackgroundProcesses, so
            // this shows the processes were killed in list order.
            assertEquals("com.example.two", shadowOf(am).getBackgroundPackage()); // killed last

            // Screen on must toast the lockram text with the stored freed size appended.
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(R.string.lockram) + freed, ShadowToast.getTextOfLatestToast());
        } finally {
            // The sleepers would otherwise outlive a failed test by up to 60 s.
            one.destroy();
            two.destroy();
        }
    }

    @Test
    public void countdownsRaiseTheirFlagsAndClearThemWithTheirListsTwoMinutesLater() throws Exception {
        // kill_list holds the killed-apps and cleaned-files texts and the acc_on and garbage_on
        // flags of the countdowns.
        SharedPreferences kill = app.getSharedPreferences("kill_list", Context.MODE_PRIVATE);
        kill.edit().putString("list", "killed apps").putString("garbage_list", "cleaned files").commit();
        long t0 = System.nanoTime();
        // Two start commands, with startCountDown 1 and then 2. Between them they must raise both
        // flags before start returns. t0 is taken first, so the measured wait can only be longer
        // than the countdown, never shorter.
        start(new Intent(app, CleanService.class).putExtra("startCountDown", 1))
                .withIntent(new Intent(app, CleanService.class).putExtra("startCountDown", 2)).startCommand(0, 2);
        assertTrue(kill.getBoolean("acc_on", false));
        assertTrue(kill.getBoolean("garbage_on", false));

        // java.util.Timer runs in real time and nothing in the code lets a test move it on: wait.
        long deadline = t0 + 150_000_000_000L;
        // The default is true, so a missing key keeps the loop waiting. Only a stored false ends
        // it, and the assertions below use the same default.
        while ((kill.getBoolean("acc_on", true) || kill.getBoolean("garbage_on", true))
                && System.nanoTime() < deadline) {
            Thread.sleep(250);
        }
        // nanoTime measures elapsed time and is not moved by wall-clock changes. Dividing by
        // 1,000,000 turns it into ms.
        long waited = (System.nanoTime() - t0) / 1_000_000;
        System.out.println("countdown flags cleared after " + waited + " ms");
        // The flags must clear between 120000 and 129999 ms after t0. Polling every 250 ms adds at
        // most 250 ms of lateness.
        assertTrue(waited + " ms", waited >= 120_000 && waited < 130_000);
        assertFalse(kill.getBoolean("acc_on", true));
        assertFalse(kill.getBoolean("garbage_on", true));
        // The lists must be reset to empty text, not removed: a removed key would give the null
        // default here.
        assertEquals("", kill.getString("list", null));
        assertEquals("", kill.getString("garbage_list", null));
    }

    @Test
    public void settingsSwitchesAndSystemRestartAreHonoured() throws Exception {
        // A restart by the system hands a null intent: the notification comes back, no countdown.
        Robolectric.buildService(CleanService.class).create().get().onStartCommand(null, 0, 1);
        assertEquals(R.layout.item_notify, posted().contentView.getLayoutId());
        // contains, not getBoolean: a null start must not write acc_on at all.
        assertFalse(app.getSharedPreferences("kill_list", Context.MODE_PRIVATE).contains("acc_on"));

        // With howmuch preset, an unchanged value proves no clean ran.
        settings.edit().putBoolean("lock_clean", false).putString("howmuch", "5.00 MB").commit();
        // A running process is listed so that a clean, if one ran, would have something to act on.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.example.one", 1, new String[]{"com.example.one"})));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // A runnable posted to the background Looper runs after everything already queued there.
        // Once it counts down, any work the broadcasts queued has finished.
        CountDownLatch background = new CountDownLatch(1); // all work posted there has run
        new Handler(AppSchedulers.background()).post(background::countDown);
        assertTrue(background.await(10, TimeUnit.SECONDS));
        assertEquals("5.00 MB", settings.getString("howmuch", null)); // lock_clean off: no clean
        assertNull(ShadowToast.getLatestToast()); // ... and no toast

        // lock_clean is back on but tell is off, and only screen on is sent. The missing toast is
        // then due to tell alone.
        settings.edit().putBoolean("lock_clean", true).putBoolean("tell", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast()); // tell off: no toast
    }

    @Test
    public void removedPackageLeavesBothWhitelists() throws Exception {
        // com.example.gone is whitelisted under both types and com.example.kept under ACC only, so
        // the check can show that removal touches just the removed package.
        WhiteListStore store = new WhiteListStore(app);
        store.addToWhiteList("com.example.gone", WhiteListStore.ACC_TYPE);
        store.addToWhiteList("com.example.gone", WhiteListStore.POWER_TYPE);
        store.addToWhiteList("com.example.kept", WhiteListStore.ACC_TYPE);

        // As the system does: resolve the receivers the manifest declares for the broadcast, then
        // create each one and hand it the intent. (Robolectric's own registration of manifest
        // receivers keeps only the actions of their filters, so sendBroadcast with a package: Uri
        // would miss the data scheme the manifest sets.)
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone"));
        // The query matches manifest filters including their data scheme, so a package: Uri finds
        // the receiver here.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(removed, 0);
        assertEquals(1, receivers.size());
        assertEquals(AppReceiver.class.getName(), receivers.get(0).activityInfo.name);
        // newInstance needs a public no-argument constructor, which the system also needs in order
        // to create a manifest receiver.
        for (ResolveInfo info : receivers) {
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, removed);
        }

        // Only the removed package leaves the lists, and it leaves every type it was under.
        assertEquals(Arrays.asList("com.example.kept"), store.getWhiteList(WhiteListStore.ACC_TYPE));
        assertTrue(store.getWhiteList(WhiteListStore.POWER_TYPE).isEmpty());
    }
}
