/*
 * Sets an activity's status bar colour on Lollipop and later, first pulling the colour's red,
 * green and blue toward black by alpha/255 while keeping its own alpha; on older releases the call
 * changes nothing.
 */
package com.zenleria.LightCleaner.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar.
 */
public class StatusBarHelper {

    /**
     * Sets the status bar to color, darkened by alpha (0 to 255; 0 keeps the colour as it is).
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(darken(color, alpha));
        }
    }

    private static int darken(int color, int alpha) {
        // With alpha 51, keep is 0.8, so a red channel of 200 becomes (int)(160 + 0.5) = 160;
        // adding 0.5 before the cast rounds rather than truncates.
        float keep = 1 - alpha / 255f;
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * keep + 0.5f),
                (int) (Color.green(color) * keep + 0.5f),
                (int) (Color.blue(color) * keep + 0.5f));
    }
}
