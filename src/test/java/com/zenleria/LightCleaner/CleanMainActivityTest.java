/*
 * Robolectric tests that drive CleanMainActivity as the launcher opens it: the RAM and storage
 * readouts, the home shortcuts, every drawer row, the rating popup, the feedback mail, the
 * permission request and its guide, and the back-key sequence that exits. A custom runner adds
 * ExitInterceptor, so System.exit inside the activity only records its status in a system
 * property, which setUp clears. setUp pauses the Choreographer, so animations and drawer slides
 * advance only through idle and frames, which step the main looper in 16 ms slices; start must
 * come before any helper, as it creates the controller and runs the first layout.
 */
package com.zenleria.LightCleaner;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.zenleria.LightCleaner.activity.*;
import com.zenleria.LightCleaner.adapter.DrawerAdapter;
import com.zenleria.LightCleaner.services.CleanService;
import com.zenleria.LightCleaner.util.CleanMode.ScanMode;
import com.zenleria.LightCleaner.util.ScanStateChecker;

import java.lang.invoke.*;
import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;

import org.junit.*;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.internal.bytecode.*;
import org.robolectric.shadows.*;
import org.robolectric.util.Function;

/** CleanMainActivity as the launcher starts it. */
@RunWith(CleanMainActivityTest.ExitRunner.class)
// Instrumenting CleanMainActivity lets ExitRunner catch its System.exit; it also makes the
// activity read Robolectric's clock (System.currentTimeMillis), which idleFor advances.
@Config(instrumentedPackages = "com.zenleria.LightCleaner.CleanMainActivity")
public class CleanMainActivityTest {
    /**
     * Property holding the status from the last intercepted System.exit; null means no exit since
     * setUp.
     */
    private static final String EXIT = "CleanMainActivityTest.exit";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start; each call replaces it with a new activity.
     */
    private ActivityController<CleanMainActivity> controller;

    /** Runs the tests with ExitInterceptor added to Robolectric's interceptors. */
    public static class ExitRunner extends RobolectricTestRunner {
        public ExitRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Collection<Interceptor> findInterceptors() {
            // Copies the default interceptors so they still apply, then appends ExitInterceptor.
            List<Interceptor> all = new ArrayList<>(super.findInterceptors());
            all.add(new ExitInterceptor());
            return all;
        }
    }

    /** Turns System.exit(n) called from instrumented code into the system property EXIT = n. */
    public static class ExitInterceptor extends Interceptor {
        public ExitInterceptor() {
            // Matches calls to System.exit in instrumented classes.
            super(new MethodRef(System.class, "exit"));
        }

        @Override
        public Function<Object, Object> handle(MethodSignature signature) {
            // Both handle and getMethodHandle lead to exit, so the call is caught whichever way
            // Robolectric dispatches it; args[0] is the status.
            return (cls, self, args) -> { exit((Integer) args[0]); return null; };
        }

        @Override
        public MethodHandle getMethodHandle(String name, MethodType type) throws NoSuchMethodException, IllegalAccessException {
            return MethodHandles.lookup().findStatic(ExitInterceptor.class, "exit", type);
        }

        /**
         * Records the status instead of stopping the JVM, so the run goes on and the test can
         * assert it.
         */
        public static void exit(int status) {
            System.setProperty(EXIT, String.valueOf(status));
        }
    }

    @Before
    public void setUp() {
        TestSupport.setUpDevice();
        // Drops an exit status left by an earlier test in the same JVM.
        System.clearProperty(EXIT);
        // Granted up front so start requests nothing, except in the test that denies some of these
        // again.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, CHANGE_WIFI_STATE, READ_CONTACTS,
                ACCESS_COARSE_LOCATION, RECEIVE_BOOT_COMPLETED, VIBRATE, GET_TASKS, CAMERA);
        ShadowChoreographer.setPaused(true); // frames come only as idleFor moves the clock
    }

    private CleanMainActivity start() {
        // Asks for the launch intent rather than naming the activity, so the manifest's launcher
        // entry is checked as well.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(CleanMainActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start and resume and makes the window visible.
        controller = Robolectric.buildActivity(CleanMainActivity.class, launch).setup();
        idle(100); // the first layout
        return controller.get();
    }

    /** Lets ms pass frame by frame. */
    private static void idle(long ms) {
        // Steps of 16 ms approximate 60 fps frames; ms is rounded up to a multiple of 16, so
        // idle(100) runs 7 steps, 112 ms.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Lets ms pass, drawing the screen each frame: the drawer slides only as it is drawn. */
    private static void frames(Activity a, long ms) {
        View decor = a.getWindow().getDecorView();
        // Drawing into this offscreen bitmap, as large as the decor view, runs every view's draw
        // pass without a display.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += 16) {
            idle(16);
            decor.draw(canvas);
        }
    }

    /** Opens the drawer from the menu icon, scrolls to the row of that string and taps it. */
    private static void clickRow(CleanMainActivity a, int stringId) {
        a.mMainImageMenu.performClick();
        frames(a, 1000);
        assertTrue(a.mDrawerLayout.isDrawerOpen(Gravity.START));
        // The adapter's items are string resource ids, so indexOf gives the row position; a
        // missing row gives -1 and no view holder below.
        int pos = ((DrawerAdapter) a.mRvDrawer.getAdapter()).getItems().indexOf(stringId);
        // A RecyclerView has holders only for rows it has laid out, so the row is scrolled into
        // view and idle(100) lets that layout run.
        a.mRvDrawer.scrollToPosition(pos);
        idle(100);
        a.mRvDrawer.findViewHolderForAdapterPosition(pos).itemView.performClick();
        frames(a, 1000);
        // Tapping any row, heading or not, also closes the drawer.
        assertFalse(a.mDrawerLayout.isDrawerOpen(Gravity.START));
    }

    private static void assertStarted(Activity a, Class<?> screen, ScanMode mode) {
        // Takes the oldest started intent not yet read, so each call consumes one launch.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Null for screens started without a targetmode extra.
        assertEquals(mode, next.getSerializableExtra("targetmode"));
    }

    private static void click(Activity a, View view, Class<?> screen, ScanMode mode) {
        view.performClick();
        assertStarted(a, screen, mode);
    }

    private static void back(Activity a) {
        // A full press, down then up, as a hardware key sends it.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void mainScreenShowsRamAndStorageStartsServiceAndOffersCoverAdOnce() {
        CleanMainActivity a = start();
        // Three seconds lets whatever animates the readouts finish before their text is read.
        idle(3000);
        assertEquals("37", a.mTvRam.getText().toString());
        assertEquals(37f, a.mRamCircularprogressbar.getProgress(), 0.01f);
        assertEquals("3.00 GB/8.00 GB", a.mTvRamSize.getText().toString());
        assertEquals("37", a.mTvSpace.getText().toString());
        assertEquals("3.00 GB/8.00 GB", a.mTvSpaceSize.getText().toString());
        assertEquals(CleanService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Pausing and resuming must not load or show the main cover ad again: the log still holds
        // one load and one show.
        controller.pause().resume();
        // Only AdManager messages containing " main" are kept, so other ad slots logged meanwhile
        // do not count.
        assertEquals(List.of("load mainCover: no fill", "show mainCover: no fill"),
                ShadowLog.getLogsForTag("AdManager").stream().map(l -> l.msg).filter(m -> m.contains(" main")).collect(Collectors.toList()));
    }

    @Test
    public void homeShortcutsScanOrShowPerfectByNeedsCleaning() {
        CleanMainActivity a = start();
        // With nothing marked cleaned, every shortcut opens its scan screen.
        click(a, a.mRlRam, CleanAccScanAnimActivity.class, ScanMode.Accelerate);
        click(a, a.mRlSpace, CleanGarbageScanAnimActivity.class, ScanMode.Garbage);
        click(a, a.mMainLlClean, CleanGarbageScanAnimActivity.class, ScanMode.Garbage);
        click(a, a.mMainLlCool, CleanScanAnimActivity.class, ScanMode.Cooldown);
        click(a, a.mMainLlPower, CleanScanAnimActivity.class, ScanMode.Powersave);
        // Marking every mode cleaned switches the space, cooldown and power shortcuts below to
        // CleanPerfectActivity.
        for (ScanMode mode : ScanMode.values()) {
            ScanStateChecker.markCleaned(a, mode);
        }
        // The RAM ring and the clean button scan whatever needsCleaning says.
        click(a, a.mRlRam, CleanAccScanAnimActivity.class, ScanMode.Accelerate);
        click(a, a.mMainLlClean, CleanGarbageScanAnimActivity.class, ScanMode.Garbage);
        click(a, a.mRlSpace, CleanPerfectActivity.class, ScanMode.Garbage);
        click(a, a.mMainLlCool, CleanPerfectActivity.class, ScanMode.Cooldown);
        click(a, a.mMainLlPower, CleanPerfectActivity.class, ScanMode.Powersave);
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndHeadingsOnlyClose() {
        CleanMainActivity a = start();
        // Accelerate and Cooldown marked cleaned while Garbage and Powersave are not, so the
        // drawer rows show both outcomes.
        ScanStateChecker.markCleaned(a, ScanMode.Accelerate);
        ScanStateChecker.markCleaned(a, ScanMode.Cooldown);
        clickRow(a, R.string.acc_title);
        assertStarted(a, CleanPerfectActivity.class, ScanMode.Accelerate);
        clickRow(a, R.string.garbage_title);
        assertStarted(a, CleanGarbageScanAnimActivity.class, ScanMode.Garbage);
        clickRow(a, R.string.cooldown_title);
        assertStarted(a, CleanPerfectActivity.class, ScanMode.Cooldown);
        clickRow(a, R.string.smart_power_saving);
        assertStarted(a, CleanScanAnimActivity.class, ScanMode.Powersave);
        clickRow(a, R.string.mobile_analysis);
        assertStarted(a, MobileAnalysisActivity.class, null);
        clickRow(a, R.string.Setting);
        assertStarted(a, CleanSettingActivity.class, null);
        // Section headings: tapping them only closes the drawer, as clickRow checks, and starts
        // nothing.
        clickRow(a, R.string.main_feature);
        clickRow(a, R.string.others);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void supportUsPopupOpensTheStorePage() {
        CleanMainActivity a = start();
        clickRow(a, R.string.support_us);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The five-star button starts the store page for this package and dismisses the popup.
        popup.getContentView().findViewById(R.id.five_star).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.zenleria.LightCleaner", store.getDataString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void feedbackWritesMailOrToastsWhenNoMailApp() {
        CleanMainActivity a = start();
        // checkActivities(true) makes starting an intent that nothing resolves throw
        // ActivityNotFoundException, as on a device with no mail app.
        shadowOf(app).checkActivities(true);
        clickRow(a, R.string.about_feedback);
        assertEquals(app.getString(R.string.email), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // The second tap finds a mail app registered for exactly this SENDTO intent, so the mail
        // is started; filterEquals ignores extras.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        clickRow(a, R.string.about_feedback);
        assertTrue(mail.filterEquals(shadowOf(a).getNextStartedActivity()));
        // Still one toast: the second tap shows none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void missingPermissionsRequestedOneToastOnDenialGuideOfferedOnce() {
        // Denying three of the granted permissions makes start request exactly those, in this
        // order, under request code 10000.
        shadowOf(app).denyPermissions(READ_CONTACTS, ACCESS_COARSE_LOCATION, CAMERA);
        CleanMainActivity a = start();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(10000, request.requestCode);
        // Consumed so the next read returns the guide's intent.
        shadowOf(a).getNextStartedActivityForResult(); // the system's permission dialog
        String[] asked = {READ_CONTACTS, ACCESS_COARSE_LOCATION, CAMERA};
        assertArrayEquals(asked, request.requestedPermissions);

        // One grant and two denials: a single permission_off toast, and the app settings page
        // opens as the guide under request code 20000.
        a.onRequestPermissionsResult(10000, asked, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_DENIED});
        idle(100);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.permission_off), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult guide = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, guide.intent.getAction());
        assertEquals(20000, guide.requestCode);
        // The guide has been offered once; the all-granted answer below opens no second guide.
        assertEquals(1, app.getSharedPreferences("permission", 0).getInt("permissions_guide", 0));
        // The guide's screens report back here and the guide goes on to its next step.
        shadowOf(a).receiveResult(guide.intent, Activity.RESULT_OK, null);
        // The guide's next step is started under request code 20001.
        assertEquals(20001, shadowOf(a).getNextStartedActivityForResult().requestCode);

        // A later answer granting everything: no toast, and the guide is not offered again.
        a.onRequestPermissionsResult(10000, asked, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED});
        // Lets anything the answer schedules run before the toast count is checked again.
        idle(100);
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        // With every permission granted nothing is requested.
        shadowOf(app).grantPermissions(asked);
        // start builds a new activity and controller; with everything now granted, the new
        // activity requests nothing.
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void backClosesPopupThenDrawerThenTwoPressesWithinTwoSecondsLeave() {
        CleanMainActivity a = start();
        clickRow(a, R.string.support_us);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // The first back only dismisses the popup.
        back(a);
        assertFalse(popup.isShowing());
        a.mMainImageMenu.performClick();
        frames(a, 1000);
        assertTrue(a.mDrawerLayout.isDrawerOpen(Gravity.START));
        // The second back closes the open drawer and shows no exit toast.
        back(a);
        frames(a, 1000);
        assertFalse(a.mDrawerLayout.isDrawerOpen(Gravity.START));
        assertEquals(0, ShadowToast.shownToastCount());

        // Robolectric's clock starts near 0; the idles above took it past 2 s, as a real one is.
        back(a);
        assertEquals(app.getString(R.string.double_back), ShadowToast.getTextOfLatestToast());
        // After 2.1 s the earlier press has expired, so this press shows the toast again instead
        // of leaving.
        idle(2100);
        back(a);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        assertNull(System.getProperty(EXIT));
        // 1.9 s is within two seconds of the last press, so this press finishes the activity and
        // calls System.exit(0).
        idle(1900);
        back(a);
        assertTrue(a.isFinishing());
        assertEquals("0", System.getProperty(EXIT));
    }
}
