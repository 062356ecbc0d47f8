/*
 * A Robolectric test that finds the launcher activity through PackageManager instead of naming it,
 * launches it with that same intent through create, start, resume and visible, and checks the
 * application class, the bound drawer views and the drawer's eleven rows. The activity class comes
 * from the resolved name and is then cast to CleanMainActivity, so a manifest whose launcher entry
 * points elsewhere fails the test at that cast.
 */
package com.zenleria.LightCleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone would: Robolectric creates App from the manifest, and the activity
 * that the MAIN/LAUNCHER intent resolves to is launched. This is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensMainScreenWithItsViewsBound() throws Exception {
        TestSupport.setUpDevice();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // Null means no activity in this package answers MAIN/LAUNCHER.
        assertNotNull(info);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);

        CleanMainActivity activity = (CleanMainActivity) Robolectric.buildActivity(cls, launch).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertNotNull(activity.mDrawerLayout);
        assertNotNull(activity.mRvDrawer);
        assertEquals(11, activity.mRvDrawer.getAdapter().getItemCount());
        System.out.println("Started " + activity.getClass().getName());
    }
}
