// Stand-in for a permission-guide library (com.guide.permission) that cannot be had here.
// Walks the user through three system settings screens for this app, one after the other:
// the app's details (its permissions), usage access, and the app's notification settings.
// Each is started with startActivityForResult and the step's request code; the activity hands
// the result back through handleResult(), which starts the next one. After the third it ends.
package com.guide.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionGuide {

    private static final int STEP_COUNT = 3;

    private static Activity activity;
    private static int[] requestCodes;
    private static int step;

    /**
     * Starts the guide at its first step. containerId is the view the library drew its hints
     * into; the stand-in draws none.
     */
    public static void show(Activity activity, int code1, int code2, int code3, int containerId) {
        PermissionGuide.activity = activity;
        requestCodes = new int[]{code1, code2, code3};
        step = 0;
        startStep();
    }

    /** The screen of the current step has returned: go on to the next one. */
    public static void handleResult() {
        if (activity == null) {
            return;
        }
        step++;
        startStep();
    }

    /** Drops the activity; the guide ends. */
    public static void destroy() {
        activity = null;
        requestCodes = null;
    }

    private static void startStep() {
        while (step < STEP_COUNT) {
            try {
                activity.startActivityForResult(settingsIntent(step), requestCodes[step]);
                return;
            } catch (ActivityNotFoundException e) {
                // This Android version has no such screen: go on to the next step.
                step++;
            }
        }
        destroy();
    }

    private static Intent settingsIntent(int step) {
        String packageName = activity.getPackageName();
        switch (step) {
            case 0:
                return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", packageName, null));
            case 1:
                return new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            default:
                return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        }
    }
}
