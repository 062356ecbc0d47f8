/*
 * Covers the screens reached after a scan: the accelerate, power and CPU end screens and the
 * Perfect screen. Each test builds a screen with the extras a results screen would send
 * (targetmode, cleandata, and scaninfo for accelerate), then steps virtual time with run so
 * background kills, Rx computation timers and main-looper animations advance together. It then
 * checks the package last killed, the kill list in the "kill_list" preferences, the cleaned state
 * kept by ScanStateChecker, and where each bottom button leads. A mode already cleaned opens
 * Perfect; any other opens its scan screen.
 */
package com.zenleria.LightCleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.TestSupport;
import com.zenleria.LightCleaner.util.AppSchedulers;
import com.zenleria.LightCleaner.util.CleanMode.ScanMode;
import com.zenleria.LightCleaner.util.ListSerializer;
import com.zenleria.LightCleaner.util.ScanStateChecker;
import com.zenleria.LightCleaner.util.WhiteListStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** After the results screen: the accelerate, CPU and power end screens, and the Perfect screen. */
@RunWith(RobolectricTestRunner.class)
public class EndScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Rx timers on the computation scheduler fire only when this clock is advanced.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        TestSupport.setUpDevice();
        // The hook is installed before any screen is built, so every computation timer uses clock.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
    }

    @After
    public void tearDown() {
        // Resetting keeps the hook from reaching later tests in the same JVM.
        RxJavaHooks.reset();
    }

    /** Lets the background kills, the Rx timers and the animations run for ms milliseconds. */
    private void run(long ms) {
        // Works in 50 ms slices: it drains the background scheduler, moves the main looper 50 ms,
        // then the Rx clock 50 ms, so a step that waits on another is picked up in the next slice.
        // For example, run(7000) is 140 slices.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(AppSchedulers.background()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            clock.advanceTimeBy(50, TimeUnit.MILLISECONDS);
        }
        // A last idle runs work posted by the final clock step without moving time further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent the results screen builds for its end screen. */
    private <T extends Activity> T start(Class<T> cls, ScanMode mode, String... packages) {
        // The package list goes in as an ArrayList so it can travel as a serializable extra.
        Intent intent = new Intent(app, cls).putExtra("targetmode", mode)
                .putExtra("cleandata", new ArrayList<>(Arrays.asList(packages)));
        if (mode == ScanMode.Accelerate) {
            // Only the accelerate end screen gets a scan size, which it shows as the freed amount.
            intent.putExtra("scaninfo", "12.50MB");
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private String lastKilled() {
        ShadowActivityManager am = Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE));
        // Only the last package passed to a background kill is recorded, so each test puts the
        // package it expects to be killed last among the chosen ones.
        return am.getBackgroundPackage();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Clicks the view and checks the screen it starts and the mode it passes. */
    private static Intent clickOpens(Activity a, int id, Class<?> next, ScanMode mode) {
        a.findViewById(id).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(next.getName(), started.getComponent().getClassName());
        // A null mode skips the targetmode check, which is used for the whitelist screen, since it
        // is told the list type through whitetype instead.
        if (mode != null) {
            assertEquals(mode, started.getSerializableExtra("targetmode"));
        }
        return started;
    }

    @Test
    public void accelerateEndKillsRecordsAndShowsFreedSize() throws Exception {
        // w.keep is on the accelerate whitelist, so it must be neither killed nor added to the
        // kill list.
        new WhiteListStore(app).addToWhiteList("w.keep", WhiteListStore.ACC_TYPE);
        // A kill list that already exists; new entries must be appended after old.app.
        app.getSharedPreferences("kill_list", 0).edit()
                .putString("list", ListSerializer.serialize(new ArrayList<>(Arrays.asList("old.app")))).commit();
        // Cooldown counts as cleaned, so the CPU button below opens Perfect instead of a scan.
        ScanStateChecker.markCleaned(app, ScanMode.Cooldown);

        CleanAccEndAdActivity a = start(CleanAccEndAdActivity.class, ScanMode.Accelerate, "a.one", "w.keep");
        // Read right after creation, before run, so the kill list is written as the screen starts.
        List<String> stored = ListSerializer.deserialize(app.getSharedPreferences("kill_list", 0).getString("list", ""));
        assertEquals(Arrays.asList("old.app", "a.one"), stored);
        assertFalse(shown(a, R.id.tv_end_info));
        // Seven seconds cover the kills and the animation, after which the freed size and the
        // bottom bar appear.
        run(7000);
        assertEquals("a.one", lastKilled());
        assertFalse(ScanStateChecker.needsCleaning(app, ScanMode.Accelerate));
        assertTrue(shown(a, R.id.tv_end_info) && shown(a, R.id.ll_public_bottom));
        // The "12.50MB" scan info is split into number and unit for the large text and kept whole
        // for the bottom line.
        assertEquals("12.50", text(a, R.id.tv_end_info));
        assertEquals("MB", text(a, R.id.tv_end_unit));
        assertEquals("12.50MB", text(a, R.id.tv_public_info));

        // whitetype 0 is the accelerate whitelist. Opening it leaves the end screen open; the mode
        // buttons finish it.
        assertEquals(0, clickOpens(a, R.id.iv_whitelist, CleanWhiteListActivity.class, null).getIntExtra("whitetype", -1));
        assertFalse(a.isFinishing());
        clickOpens(a, R.id.tv_garbage_btn, CleanGarbageScanAnimActivity.class, ScanMode.Garbage);
        clickOpens(a, R.id.tv_power_btn, CleanScanAnimActivity.class, ScanMode.Powersave);
        clickOpens(a, R.id.tv_cpu_btn, CleanPerfectActivity.class, ScanMode.Cooldown);
        assertTrue(a.isFinishing());
    }

    @Test
    public void powerEndKillsChosenAppsOutsidePowerWhitelistAndMarksCleaned() {
        // w.keep is on the power whitelist, so the power end screen skips it.
        new WhiteListStore(app).addToWhiteList("w.keep", WhiteListStore.POWER_TYPE);
        // Accelerate counts as cleaned, so its button opens Perfect.
        ScanStateChecker.markCleaned(app, ScanMode.Accelerate);

        CleanPowerEndAdActivity a = start(CleanPowerEndAdActivity.class, ScanMode.Powersave, "p.one", "w.keep");
        run(4000);
        assertEquals("p.one", lastKilled());
        assertFalse(ScanStateChecker.needsCleaning(app, ScanMode.Powersave));
        assertTrue(shown(a, R.id.ll_public_bottom));
        assertEquals(app.getString(R.string.smart_power_saving), text(a, R.id.title));

        // whitetype 1 is the power whitelist.
        assertEquals(1, clickOpens(a, R.id.iv_whitelist, CleanWhiteListActivity.class, null).getIntExtra("whitetype", -1));
        clickOpens(a, R.id.tv_garbage_btn, CleanGarbageScanAnimActivity.class, ScanMode.Garbage);
        clickOpens(a, R.id.tv_cpu_btn, CleanScanAnimActivity.class, ScanMode.Cooldown);
        clickOpens(a, R.id.tv_acc_btn, CleanPerfectActivity.class, ScanMode.Accelerate);
        assertTrue(a.isFinishing());
    }

    /** First run: no kill list stored yet and no whitelist, so every chosen app is killed and listed. */
    @Test
    public void accelerateFirstRunWithoutWhitelistKillsAllAndStartsKillList() throws Exception {
        // p.keep is on the power whitelist only, which accelerate ignores, so both apps are killed
        // and listed, x.two last.
        new WhiteListStore(app).addToWhiteList("p.keep", WhiteListStore.POWER_TYPE);
        start(CleanAccEndAdActivity.class, ScanMode.Accelerate, "p.keep", "x.two");
        // 100 ms is enough for both kills and for marking Accelerate cleaned.
        run(100);
        assertEquals("x.two", lastKilled());
        assertEquals(Arrays.asList("p.keep", "x.two"),
                ListSerializer.deserialize(app.getSharedPreferences("kill_list", 0).getString("list", "")));
        assertFalse(ScanStateChecker.needsCleaning(app, ScanMode.Accelerate));
    }

    @Test
    public void cpuEndKillsAppsThenSnowGivesWayToAppsClosed() {
        // Garbage counts as cleaned, so the garbage button opens Perfect.
        ScanStateChecker.markCleaned(app, ScanMode.Garbage);

        CleanCpuEndAdActivity a = start(CleanCpuEndAdActivity.class, ScanMode.Cooldown, "c.one", "c.two");
        assertEquals(app.getString(R.string.cooldown_title), text(a, R.id.title));
        // After one second the kills are done and the moving-dot view and hint are up, while the
        // count is still hidden.
        run(1000);
        assertEquals("c.two", lastKilled());
        assertFalse(ScanStateChecker.needsCleaning(app, ScanMode.Cooldown));
        assertTrue(shown(a, R.id.movingdotview) && shown(a, R.id.tv_cpu_hint));
        assertFalse(shown(a, R.id.tv_end_info));
        // Five more seconds, six in all, replace the dots with the result and the bottom bar.
        run(5000);
        assertFalse(shown(a, R.id.movingdotview));
        assertTrue(shown(a, R.id.tv_end_info) && shown(a, R.id.ll_public_bottom));
        // Two chosen apps and no whitelist entries give a count of 2.
        assertEquals("2", text(a, R.id.tv_end_info));
        assertEquals("2 apps", text(a, R.id.tv_public_info));

        clickOpens(a, R.id.tv_garbage_btn, CleanPerfectActivity.class, ScanMode.Garbage);
        clickOpens(a, R.id.tv_power_btn, CleanScanAnimActivity.class, ScanMode.Powersave);
        clickOpens(a, R.id.tv_acc_btn, CleanAccScanAnimActivity.class, ScanMode.Accelerate);
        assertTrue(a.isFinishing());
    }

    @Test
    public void perfectShowsModeTextsHidesOwnRowAndOpensOtherModes() {
        // Garbage counts as cleaned, so the garbage row's button opens Perfect in the table below.
        ScanStateChecker.markCleaned(app, ScanMode.Garbage);
        // mode, title, two texts, own row, whitetype (-1: none)
        Object[][] modes = {
                {ScanMode.Accelerate, R.string.acc_title, R.string.perfect, R.string.has_reached_the_best_state, R.id.ll_acc, 0},
                {ScanMode.Powersave, R.string.smart_power_saving, R.string.has_reached_the_best, R.string.the_best_power_saving_state, R.id.ll_power, 1},
                {ScanMode.Cooldown, R.string.cooldown_title, R.string.perfect, R.string.CPU_temperature_is_normal, R.id.ll_cool, -1},
                {ScanMode.Garbage, R.string.garbage_title, R.string.perfect, R.string.very_clean, R.id.ll_garbage, -1}};
        // row, button, screen started, mode passed (Garbage was just cleaned: Perfect)
        Object[][] buttons = {
                {R.id.ll_garbage, R.id.tv_garbage_btn, CleanPerfectActivity.class, ScanMode.Garbage},
                {R.id.ll_cool, R.id.tv_cpu_btn, CleanScanAnimActivity.class, ScanMode.Cooldown},
                {R.id.ll_power, R.id.tv_power_btn, CleanScanAnimActivity.class, ScanMode.Powersave},
                {R.id.ll_acc, R.id.tv_acc_btn, CleanAccScanAnimActivity.class, ScanMode.Accelerate}};
        // Each mode gets its own Perfect screen in the same test, sharing the Garbage cleaned
        // state set above.
        for (Object[] m : modes) {
            Intent intent = new Intent(app, CleanPerfectActivity.class).putExtra("targetmode", (ScanMode) m[0]);
            CleanPerfectActivity a = Robolectric.buildActivity(CleanPerfectActivity.class, intent).setup().get();
            // 3.5 seconds let the opening animation finish and the bottom bar appear.
            run(3500);
            assertEquals(app.getString((int) m[1]), text(a, R.id.title));
            assertEquals(app.getString((int) m[2]), text(a, R.id.tv_perfect));
            assertEquals(app.getString((int) m[3]), text(a, R.id.tv_perfect_info));
            assertTrue(shown(a, R.id.ll_public_bottom));
            Intent white = clickOpens(a, R.id.iv_whitelist, CleanWhiteListActivity.class, null);
            // The table holds boxed ints; getIntExtra's default -1 is what the table expects for
            // modes that pass no whitelist type.
            assertEquals(m[5], white.getIntExtra("whitetype", -1));
            int opened = 0;
            for (Object[] b : buttons) {
                // A row is hidden exactly when it is the screen's own mode.
                assertEquals(b[0].equals(m[4]), !shown(a, (int) b[0]));
                if (shown(a, (int) b[0])) {
                    clickOpens(a, (int) b[1], (Class<?>) b[2], (ScanMode) b[3]);
                    opened++;
                }
            }
            // Four rows minus the hidden own row leave three, and each click must open its screen.
            assertEquals(3, opened);
            assertTrue(a.isFinishing());
        }
    }
}
