/*
 * Fakes the memory and storage figures that the app's queries return under Robolectric, so every
 * test sees the same 8 GB device. Test classes call setUpDevice before building screens that read
 * these figures.
 */
package com.zenleria.LightCleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowStatFs;

/** Gives the device what a phone reports: memory and storage figures. */
public final class TestSupport {
    /**
     * The L keeps every product in long; 8 * GB is 8,589,934,592, which is past int range.
     */
    public static final long GB = 1024L * 1024 * 1024;

    private TestSupport() {
    }

    /** 3 GB of 8 GB RAM used, 3 GB of 8 GB internal storage used (4 KB blocks). */
    public static void setUpDevice() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 8 * GB;
        info.availMem = 5 * GB;
        ShadowActivityManager shadow = Shadow.extract(am);
        shadow.setMemoryInfo(info);
        // At 4 KB per block, 8 GB is 2,097,152 blocks and 5 GB free is 1,310,720, so both casts
        // stay inside int range.
        int blocks = (int) (8 * GB / 4096);
        int free = (int) (5 * GB / 4096);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, free, free);
    }
}
