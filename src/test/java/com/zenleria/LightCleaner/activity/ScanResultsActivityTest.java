/*
 * Checks CleanScanResultsActivity in each scan mode and CleanWhiteListActivity on a tall 360×1000
 * dp screen. start fills App's running-app list directly instead of scanning, opens the results
 * screen with the mode under "targetmode" and settles it; settle runs five seconds of main-looper
 * time so posted work and row animations finish. Whitelist entries are written and read through a
 * WhiteListStore on the same application, so what a test stores is what the screens read. Battery
 * and temperature reach the screen as sticky broadcasts, and ctl keeps the last results screen's
 * controller so tests can drive its lifecycle.
 */
package com.zenleria.LightCleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenleria.LightCleaner.App;
import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.TestSupport;
import com.zenleria.LightCleaner.bean.AppItem;
import com.zenleria.LightCleaner.services.CleanService;
import com.zenleria.LightCleaner.util.CleanMode.ScanMode;
import com.zenleria.LightCleaner.util.ProcessScanner;
import com.zenleria.LightCleaner.util.WhiteListStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The scan results screen of each mode and the whitelist screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ScanResultsActivityTest {
    /**
     * Sizes given to start are in MB; 100 becomes 104857600 bytes.
     */
    private static final long MB = 1024 * 1024;
    private Application app;
    private WhiteListStore store;
    private ActivityController<CleanScanResultsActivity> ctl;

    @Before
    public void setUp() {
        TestSupport.setUpDevice();
        app = RuntimeEnvironment.getApplication();
        store = new WhiteListStore(app);
    }

    /** Fills App's list as the scans do (package pN, name AppN, sizes in MB) and opens the screen. */
    private CleanScanResultsActivity start(ScanMode mode, long... sizes) {
        List<AppItem> apps = App.getInstance().getRunningApps();
        // App's list is shared across screens and tests, so it is emptied before each fill.
        apps.clear();
        for (int i = 0; i < sizes.length; i++) {
            // Index i gives package "p" + i and label "App" + i; every item is built with true as
            // its first argument.
            apps.add(new AppItem(true, new ProcessScanner.ScanItem("p" + i, "App" + i, null, sizes[i] * MB)));
        }
        Intent intent = new Intent(app, CleanScanResultsActivity.class).putExtra("targetmode", mode);
        ctl = Robolectric.buildActivity(CleanScanResultsActivity.class, intent).setup();
        settle();
        return ctl.get();
    }

    private static void settle() {
        // Advances the main looper's clock five seconds, running every task that comes due on the
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static List<String> rows(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // Only laid-out children are read, in display order; with the tall screen from @Config the
        // few rows used here are all laid out.
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_appname)).getText().toString());
        }
        return names;
    }

    private static void sendBattery(String extra, int value) {
        // Sticky, so a receiver registered after the send still receives the latest value.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(extra, value));
    }

    @Test
    public void eachModeListsRunningAppsMinusItsWhitelistLargestFirstInAccelerate() {
        // Each mode drops only its own whitelist: p1 goes from Accelerate, p2 from Powersave, and
        // Cooldown drops neither.
        store.addToWhiteList("p1", WhiteListStore.ACC_TYPE);
        store.addToWhiteList("p2", WhiteListStore.POWER_TYPE);
        CleanScanResultsActivity acc = start(ScanMode.Accelerate, 100, 300, 200, 50);
        // Sizes 100, 300, 200, 50 without p1 leave App0 100, App2 200, App3 50, listed largest
        // first; together they are 350 MB.
        assertEquals(Arrays.asList("App2", "App0", "App3"), rows(acc.mRvApplist));
        assertEquals("3 apps selected", acc.mTvAppnum.getText().toString());
        assertEquals("350.00", acc.mTvAccinfo.getText().toString());
        assertEquals("MB", acc.mTvUnit.getText().toString());
        assertEquals("Boost 350.00 MB", acc.mTvCleanbtn.getText().toString());
        assertEquals(View.VISIBLE, acc.mTvCleanbtn.getVisibility());
        // Powersave and Cooldown keep the order the apps were added in.
        assertEquals(Arrays.asList("App0", "App1", "App3"), rows(start(ScanMode.Powersave, 100, 300, 200, 50).mRvApplist));
        assertEquals(Arrays.asList("App0", "App1", "App2", "App3"), rows(start(ScanMode.Cooldown, 100, 300, 200, 50).mRvApplist));
    }

    @Test
    public void untickingUpdatesCountSizeAndButtonAndNoneLeftCompletes() {
        CleanScanResultsActivity a = start(ScanMode.Accelerate, 100, 200);
        // Row 0 is App1 (200 MB) after sorting, so unticking it leaves App0's 100 MB.
        a.mRvApplist.getChildAt(0).findViewById(R.id.iv_select).performClick();
        assertEquals("1 apps selected", a.mTvAppnum.getText().toString());
        assertEquals("100.00", a.mTvAccinfo.getText().toString());
        assertEquals("Boost 100.00 MB", a.mTvCleanbtn.getText().toString());
        a.mRvApplist.getChildAt(1).findViewById(R.id.iv_select).performClick();
        assertEquals("0 apps selected", a.mTvAppnum.getText().toString());
        // With nothing ticked the size is zero and shown in "B", and the button reads "Done" and
        // opens the perfect screen instead of cleaning.
        assertEquals("B", a.mTvUnit.getText().toString());
        assertEquals("Done", a.mTvCleanbtn.getText().toString());
        a.mTvCleanbtn.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CleanPerfectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ScanMode.Accelerate, next.getSerializableExtra("targetmode"));
    }

    @Test
    public void powersaveShowsBatteryLevelAndClipsTheBatteryImage() {
        // Sent before the screen opens; being sticky, it reaches the receiver as soon as that
        // registers.
        sendBattery(BatteryManager.EXTRA_LEVEL, 50);
        CleanScanResultsActivity a = start(ScanMode.Powersave, 100);
        ClipDrawable clip = (ClipDrawable) ((LayerDrawable) a.mBattery.getDrawable()).findDrawableByLayerId(R.id.clip_drawable);
        assertEquals("50%", a.mTvElectricity.getText().toString());
        assertEquals(5205, clip.getLevel());
        sendBattery(BatteryManager.EXTRA_LEVEL, 100); // the receiver stays registered
        settle();
        assertEquals("100%", a.mTvElectricity.getText().toString());
        assertEquals(10000, clip.getLevel());
        ctl.pause().stop().destroy();
        // After destroy no registered receiver is the screen's BatteryChangedReceiver.
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(receiver.getBroadcastReceiver() instanceof CleanScanResultsActivity.BatteryChangedReceiver);
        }
    }

    @Test
    public void cooldownShowsTemperatureInCelsiusOrFahrenheitWithHighOrNormalLine() {
        // {temper, tenths of °C, shown number, unit, too high}: the warning starts above 50 °C / 122 °F.
        Object[][] cases = {{0, 500, "50", "°C", false}, {0, 519, "51", "°C", true},
                {1, 500, "122", "°F", false}, {1, 510, "123", "°F", true}};
        for (Object[] c : cases) {
            // "temper" 0 shows Celsius and 1 Fahrenheit, as the cases expect.
            app.getSharedPreferences("temperature", Context.MODE_PRIVATE).edit().putInt("temper", (int) c[0]).commit();
            // The value is in tenths of °C: 519 is 51.9 °C, shown as 51 and over 50, so too high;
            // 510 is 51 °C, which is 123.8 °F, shown as 123 and over 122.
            sendBattery(BatteryManager.EXTRA_TEMPERATURE, (int) c[1]);
            CleanScanResultsActivity a = start(ScanMode.Cooldown, 100);
            assertEquals(c[2], a.mTvCpuTemperature.getText().toString());
            assertEquals(c[3], a.mTvTemperatureUnit.getText().toString());
            assertEquals((boolean) c[4] ? "Temperature is too high" : "Temperature is normal",
                    a.mTvTemperatureHigh.getText().toString());
            ctl.pause().stop().destroy(); // the receiver that unregistered itself is not unregistered again
        }
    }

    @Test
    public void confirmDialogCancelsClearsOrWhitelistsTheTappedApp() {
        CleanScanResultsActivity a = start(ScanMode.Accelerate, 300, 200, 100);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Each round opens the dialog from the top row: cancel first, then clear, then add to the
        // whitelist.
        int[] buttons = {R.id.tv_cancle, R.id.tv_clear, R.id.tv_addwhite};
        for (int button : buttons) {
            // A tap on the row itself, not its tick, opens the confirm dialog.
            a.mRvApplist.getChildAt(0).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(button).performClick();
            settle();
            assertFalse(dialog.isShowing());
        }
        // cancel left App0; clear killed it; add-to-whitelist took App1 (then at the top).
        assertEquals("p0", shadowOf(am).getBackgroundPackage());
        assertEquals(Arrays.asList("p1"), store.getWhiteList(WhiteListStore.ACC_TYPE));
        assertEquals(Arrays.asList("App2"), rows(a.mRvApplist));
        // App's shared list shrinks from three to two while the screen is left with one row, worth
        // 100 MB.
        assertEquals(2, App.getInstance().getRunningApps().size());
        assertEquals("1 apps selected", a.mTvAppnum.getText().toString());
        assertEquals("Boost 100.00 MB", a.mTvCleanbtn.getText().toString());
    }

    @Test
    public void cleanButtonStartsCountdownRunsRowsOutAndOpensThatModesEndScreen() {
        // Each case is {mode, "acc_on" in "kill_list", end screen}; with "acc_on" true no
        // CleanService start is expected.
        Object[][] cases = {{ScanMode.Accelerate, false, CleanAccEndAdActivity.class},
                {ScanMode.Powersave, true, CleanPowerEndAdActivity.class},
                {ScanMode.Cooldown, false, CleanCpuEndAdActivity.class}};
        for (Object[] c : cases) {
            app.getSharedPreferences("kill_list", Context.MODE_PRIVATE).edit().putBoolean("acc_on", (boolean) c[1]).commit();
            CleanScanResultsActivity a = start((ScanMode) c[0], 100, 200);
            a.mTvCleanbtn.performClick();
            Intent service = shadowOf(a).getNextStartedService();
            if ((boolean) c[1]) {
                assertNull(service);
            } else {
                assertEquals(CleanService.class.getName(), service.getComponent().getClassName());
                assertEquals(1, service.getIntExtra("startCountDown", 0));
            }
            assertNull(shadowOf(a).getNextStartedActivity()); // waits for the rows to run out
            settle();
            // Once settled, the second row has slid its whole width to the right, and only then is
            // the end screen started.
            assertEquals(a.mRvApplist.getWidth(), a.mRvApplist.getChildAt(1).getTranslationX(), 0f);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(((Class<?>) c[2]).getName(), next.getComponent().getClassName());
            assertEquals(c[0], next.getSerializableExtra("targetmode"));
            boolean acc = c[0] == ScanMode.Accelerate;
            // In Accelerate rows are sorted largest first (p1 200 MB, p0 100 MB), so "cleandata"
            // follows that order, and "scaninfo" gives the total 100 + 200 as "300.00MB"; the
            // other modes keep the order added and send no "scaninfo".
            assertEquals(acc ? Arrays.asList("p1", "p0") : Arrays.asList("p0", "p1"), next.getSerializableExtra("cleandata"));
            assertEquals(acc ? "300.00MB" : null, next.getStringExtra("scaninfo"));
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void whitelistScreenAddsAndRemovesAndResultsDropTheNewEntryOnReturn() {
        // Installed so the whitelist screen can list them; its rows show the package names, which
        // rows() matches below.
        for (String pkg : new String[]{"p0", "p1"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // Each pass opens results in one mode and expects the whitelist screen to be asked for the
        // type the loop holds.
        for (int type : new int[]{WhiteListStore.POWER_TYPE, WhiteListStore.ACC_TYPE}) {
            CleanScanResultsActivity a = start(type == 0 ? ScanMode.Accelerate : ScanMode.Powersave, 200, 100);
            a.mIvWhitelist.performClick();
            Intent open = shadowOf(a).getNextStartedActivity();
            assertEquals(type, open.getIntExtra("whitetype", -1));
            CleanWhiteListActivity w = Robolectric.buildActivity(CleanWhiteListActivity.class, open).setup().get();
            settle();
            RecyclerView rv = w.mRvWhitelist;
            for (String tap : new String[]{"p0", "p1", "p1"}) { // p1 in, then out again
                rv.getChildAt(rows(rv).indexOf(tap)).performClick();
                settle();
            }
            assertEquals(Arrays.asList("p0"), store.getWhiteList(type));
            w.mIvBack.performClick();
            assertTrue(w.isFinishing());
            // Comes back to the results screen through stop and restart; it rereads the whitelist,
            // so p0 (App0, 200 MB) is gone and App1 is left.
            ctl.pause().stop().restart().start().resume();
            settle();
            assertEquals(Arrays.asList("App1"), rows(a.mRvApplist));
        }
        // After the second pass the POWER_TYPE list still holds only p0: each type keeps its own
        // list.
        assertEquals(Arrays.asList("p0"), store.getWhiteList(WhiteListStore.POWER_TYPE));
    }

    @Test
    public void dividerIsDrawnUnderEachRowOfTheVerticalList() throws Exception {
        RecyclerView rv = start(ScanMode.Cooldown, 100, 200, 300).mRvApplist;
        List<Rect> drawn = new ArrayList<>();
        // A divider 2 px high that records the bounds of each draw instead of painting.
        ColorDrawable line = new ColorDrawable() {
            @Override
            public int getIntrinsicHeight() {
                return 2;
            }

            @Override
            public void draw(Canvas canvas) {
                drawn.add(new Rect(getBounds()));
            }
        };
        // Placed into the list's first decoration through its private "divider" field.
        Field field = DividerItemDecoration.class.getDeclaredField("divider");
        field.setAccessible(true);
        field.set(rv.getItemDecorationAt(0), line);
        rv.getItemDecorationAt(0).onDraw(new Canvas(), rv, new RecyclerView.State());
        assertEquals(3, drawn.size());
        for (int i = 0; i < 3; i++) {
            int bottom = rv.getChildAt(i).getBottom();
            // Each line spans the full width, starting at the row's bottom and going down by the
            // divider's intrinsic height of 2.
            assertEquals(new Rect(0, bottom, rv.getWidth(), bottom + 2), drawn.get(i));
        }
    }
}
