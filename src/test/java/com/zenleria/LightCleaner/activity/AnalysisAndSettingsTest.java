/*
 * Drives the phone-analysis screen and the settings screen under Robolectric and checks what they
 * show against the faked device from TestSupport, a sticky battery broadcast and faked Build
 * values. Settings tests flip switches and radio buttons, read back what they wrote to the
 * "temperature" preferences, then check how other screens and CleanService react: the unit on
 * cooldown results and analysis, the notification, cleaning on lock and the screen-on toast. setUp
 * runs before each test, so every test starts from the same memory, storage and battery.
 */
package com.zenleria.LightCleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenleria.LightCleaner.CleanMainActivity;
import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.TestSupport;
import com.zenleria.LightCleaner.adapter.DrawerAdapter;
import com.zenleria.LightCleaner.services.CleanService;
import com.zenleria.LightCleaner.util.CleanMode.ScanMode;
import com.zenleria.LightCleaner.util.ScanStateChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

/** Phone analysis and settings, through the screens as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisAndSettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private SharedPreferences settings;

    @Before
    public void setUp() {
        TestSupport.setUpDevice();
        // Tests read this file back to see what the settings screen wrote (temper, notify_isopen,
        // lock_clean, tell) and the freed size "howmuch" saved after a lock clean.
        settings = app.getSharedPreferences("temperature", Context.MODE_PRIVATE);
        // Battery at 80 %, 31.2 °C (sticky, as the system keeps it).
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
    }

    /** Opens the main screen's drawer entry and builds the screen it starts. */
    private <T extends Activity> T fromDrawer(int entry, Class<T> cls) {
        // setup() takes the main screen through create, start and resume, so its drawer list is
        // built and has an adapter.
        CleanMainActivity main = Robolectric.buildActivity(CleanMainActivity.class).setup().get();
        RecyclerView drawer = main.findViewById(R.id.rv_drawer);
        // Drops anything the main screen started while setting up, so the next started activity is
        // the one from the drawer click.
        shadowOf(main).clearNextStartedActivities();
        // The position is looked up by the entry's string resource in the adapter's items, so the
        // test does not depend on drawer order.
        main.onItemClick(null, ((DrawerAdapter) drawer.getAdapter()).getItems().indexOf(entry));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The drawer's own intent is reused to build the screen, so any extras it carries reach
        // that screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts a screen with the plain intent the drawer builds. */
    private <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(app, cls)).setup().get();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void analysisShowsDeviceFactsBarsAndBattery() throws Exception {
        // At xxhdpi (3×), 360×640 dp is 1080×1920 pixels, which the screen shows as 1920×1080
        // below.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
        ShadowBuild.setBrand("Zen");
        ShadowBuild.setModel("Z1");
        ShadowBuild.setVersionRelease("15");
        MobileAnalysisActivity a = fromDrawer(R.string.mobile_analysis, MobileAnalysisActivity.class);

        assertEquals("Zen", text(a.mTvBrand));
        assertEquals("Z1", text(a.mTvModel));
        assertEquals("15", text(a.mTvVersion));
        // Cores and max frequency as this machine reports them in /sys.
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles((dir, name) -> name.matches("cpu[0-9]"));
        // One string per core count, indexed by count minus one; the pattern cpu[0-9] matches only
        // cpu0 to cpu9, so at most ten entries are found.
        int[] coreNames = {R.string.one_core, R.string.two_core, R.string.three_core, R.string.four_core, R.string.five_core,
                R.string.six_core, R.string.seven_core, R.string.eight_core, R.string.nine_core, R.string.ten_core};
        Path freq = Paths.get("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        // The file holds kilohertz; when it cannot be read, 0 is used and the expected text
        // becomes "0.00GHz".
        int khz = Files.isReadable(freq) ? Integer.parseInt(new String(Files.readAllBytes(freq)).trim()) : 0;
        // For example, eight cores at 3,600,000 kHz give the eight_core string followed by " max
        // 3.60GHz".
        assertEquals(app.getString(coreNames[cpus.length - 1]) + " max " + String.format("%.2f", khz / 1000000f) + "GHz",
                text(a.mTvCpuCore));
        assertEquals("8.00 GB", text(a.mTvMemory));
        assertEquals("8.00 GB", text(a.mStorage));
        // Available over total: 5 GB free of 8 GB, for both RAM and internal storage.
        assertEquals("5.00 GB/8.00 GB", text(a.mAnalyRamDetails));
        assertEquals("5.00 GB/8.00 GB", text(a.mAnalyStorageDetails));
        // The memory bar shows the free share, the storage bar the used share.
        assertEquals(62, a.mMemorySeekbar.getProgress());
        // The memory bar's 5 of 8 is 62.5 %, and the storage bar's 3 of 8 used is 37.5 %; the
        // fractions are dropped, giving 62 and 37.
        assertEquals(37, a.mStorageSeekbar.getProgress());
        // Without the camera permission no camera is looked at.
        assertEquals("--", text(a.mTvRearCam));
        assertEquals("--", text(a.mTvFrnCam));
        assertEquals("1920×1080", text(a.mTvResoluion));
        // Level 80 comes from the sticky battery broadcast sent in setUp.
        assertEquals("80%", text(a.mAnalyBatteryDetails));
        assertEquals(80, a.mBatterySeekbar.getProgress());
        // EXTRA_TEMPERATURE is in tenths of a degree: 312 is 31.2 °C, which is shown as the whole
        // number 31.
        assertEquals("31", text(a.mAnalyCpuDetails));
        assertEquals("°C", text(a.mAnalyTemUnit));
        assertEquals(31, a.mCpuSeekbar.getProgress());
    }

    @Test
    public void camerasShowTheirLargestPictureSizeOrDashesWhenMissing() {
        // With the permission granted, the screen looks at the cameras.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Only a back camera is registered, at id 0, so the front field has nothing to show and
        // stays "--".
        ShadowCamera.addCameraInfo(0, rear);
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        // The largest listed size, 4000×3000, is 12,000,000 pixels, shown as "12.0MP"; the other
        // two sizes are smaller.
        parameters.set("picture-size-values", "1920x1080,4000x3000,640x480");
        camera.setParameters(parameters);
        camera.release();

        MobileAnalysisActivity a = open(MobileAnalysisActivity.class);
        assertEquals("12.0MP", text(a.mTvRearCam));
        assertEquals("--", text(a.mTvFrnCam));
    }

    @Test
    public void analysisButtonsOpenTheirScanWhenDueElsePerfect() {
        // The three arrays run in parallel by index; Powersave and Cooldown share one scan screen.
        int[] buttons = {R.id.analy_acc_bt, R.id.analy_save_bt, R.id.analy_cool_bt, R.id.analy_garbage_bt};
        ScanMode[] modes = {ScanMode.Accelerate, ScanMode.Powersave, ScanMode.Cooldown, ScanMode.Garbage};
        Class<?>[] scans = {CleanAccScanAnimActivity.class, CleanScanAnimActivity.class, CleanScanAnimActivity.class,
                CleanGarbageScanAnimActivity.class};
        MobileAnalysisActivity a = open(MobileAnalysisActivity.class);
        // On the first pass every mode is still due, so each button opens its scan. Each click is
        // followed by markCleaned, so on the second pass every button opens CleanPerfectActivity,
        // still carrying its mode.
        for (int cleaned = 0; cleaned < 2; cleaned++) {
            for (int i = 0; i < 4; i++) {
                a.findViewById(buttons[i]).performClick();
                Intent next = shadowOf(a).getNextStartedActivity();
                Class<?> expected = cleaned == 0 ? scans[i] : CleanPerfectActivity.class;
                assertEquals(expected.getName(), next.getComponent().getClassName());
                assertEquals(modes[i], next.getSerializableExtra("targetmode"));
                if (cleaned == 0) {
                    ScanStateChecker.markCleaned(app, modes[i]);
                }
            }
        }
    }

    @Test
    public void choosingFahrenheitShowsFahrenheitOnTheCooldownResultsAndAnalysis() {
        CleanSettingActivity s = fromDrawer(R.string.Setting, CleanSettingActivity.class);
        // All switches start on and Celsius starts selected before anything has been written.
        assertTrue(s.mSwLockClean.isChecked() && s.mSwTell.isChecked() && s.mSwNotify.isChecked() && s.mRbCelsius.isChecked());

        s.mRbFahrenheit.performClick();
        // temper 1 means Fahrenheit; the default 0 makes the assertion fail if nothing was
        // written.
        assertEquals(1, settings.getInt("temper", 0));
        // The back icon only finishes the screen, and the choice is already stored.
        s.mIvBack.performClick();
        assertTrue(s.isFinishing());

        // The Cooldown results screen is built directly with the mode the results screens expect
        // in targetmode.
        Intent cool = new Intent(app, CleanScanResultsActivity.class).putExtra("targetmode", ScanMode.Cooldown);
        CleanScanResultsActivity results = Robolectric.buildActivity(CleanScanResultsActivity.class, cool).setup().get();
        // Five seconds of main-looper time let the screen's delayed steps fill in the temperature
        // views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("°F", text(results.mTvTemperatureUnit));
        // 87 is 31 × 9 / 5 + 32 = 87.8 with the fraction dropped; 31.2 would give 88.16, so the
        // expected value starts from the whole 31.
        assertEquals("87", text(results.mTvCpuTemperature)); // 31 °C
        MobileAnalysisActivity a = open(MobileAnalysisActivity.class);
        assertEquals("°F", text(a.mAnalyTemUnit));
        assertEquals("87", text(a.mAnalyCpuDetails));

        // Back to Celsius, shown again when the setting screen reopens.
        s = open(CleanSettingActivity.class);
        // A fresh settings screen shows Fahrenheit, so the radio buttons are read from the stored
        // setting.
        assertTrue(s.mRbFahrenheit.isChecked());
        s.mRbCelsius.performClick();
        // The default here is 1, so only a written 0 passes.
        assertEquals(0, settings.getInt("temper", 1));
    }

    @Test
    public void turningNotifyOffRemovesTheNotificationAndOnPostsItAgain() {
        // Start id 1 is the first start; the service posts its notification under id 0x1234.
        ServiceController<CleanService> service = Robolectric.buildService(CleanService.class).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(0x1234));
        CleanSettingActivity s = open(CleanSettingActivity.class);

        // Turning notify off writes false and asks CleanService to start again.
        s.mSwNotify.performClick();
        assertFalse(settings.getBoolean("notify_isopen", true));
        // The restart intent goes to the same controller, so the running service gets a second
        // start command rather than a new instance.
        Intent restart = shadowOf(s).getNextStartedService();
        assertEquals(CleanService.class.getName(), restart.getComponent().getClassName());
        service.withIntent(restart).startCommand(0, 2);
        assertNull(shadowOf(nm).getNotification(0x1234));

        s.mSwNotify.performClick();
        // Turning notify back on sends another start, id 3, after which the notification is posted
        // again.
        service.withIntent(shadowOf(s).getNextStartedService()).startCommand(0, 3);
        assertNotNull(shadowOf(nm).getNotification(0x1234));
    }

    @Test
    public void turningLockCleanOffStopsCleaningOnLockAndTheScreenOnToast() throws Exception {
        // The service is created and started first; the screen broadcasts below are what it reacts
        // to in these tests.
        Robolectric.buildService(CleanService.class).create().startCommand(0, 1);
        CleanSettingActivity s = open(CleanSettingActivity.class);
        s.mSwLockClean.performClick();
        assertFalse(settings.getBoolean("lock_clean", true));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Runs the receivers, then waits half a second of real time for any cleaning off the main
        // thread; "howmuch" still missing shows nothing was cleaned.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        assertNull(settings.getString("howmuch", null));
        // A stored size gives a screen-on toast something to say, so a missing toast is down to
        // the switch.
        settings.edit().putString("howmuch", "12.00 MB").commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        // Turned on again, the lock cleans: the freed size is saved.
        settings.edit().remove("howmuch").commit();
        // Switches lock clean back on; "howmuch" was removed first so its reappearance proves a
        // new clean.
        s.mSwLockClean.performClick();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Cleaning finishes off the main thread, so the loop idles the main looper every 10 ms for
        // up to 10 seconds of real time until the size is saved.
        long deadline = System.currentTimeMillis() + 10000;
        while (settings.getString("howmuch", null) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(settings.getString("howmuch", null));
    }

    @Test
    public void turningTellOffStopsTheScreenOnToast() {
        Robolectric.buildService(CleanService.class).create().startCommand(0, 1);
        settings.edit().putString("howmuch", "12.00 MB").commit(); // what the last lock freed
        CleanSettingActivity s = open(CleanSettingActivity.class);
        // Turns the toast off while "howmuch" is set, so only the switch can keep the toast away.
        s.mSwTell.performClick();
        assertFalse(settings.getBoolean("tell", true));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        s.mSwTell.performClick();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // The toast text is built from the stored "howmuch" size.
        assertEquals("Cleaned on screen lock: 12.00 MB", ShadowToast.getTextOfLatestToast());
    }
}
