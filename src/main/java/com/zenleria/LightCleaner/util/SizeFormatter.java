/*
 * Formats byte counts as "<number> <unit>" text that getAmount and getUnit split back apart.
 * Reports internal storage figures from StatFs on the data directory through the same formatter.
 */
package com.zenleria.LightCleaner.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * Byte sizes as "<number> <unit>" text, internal storage figures and dp conversion.
 */
public class SizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /**
     * Formats a byte count in steps of 1024 as B, KB, MB or GB. Bytes are whole numbers, the other
     * units have two decimals; the decimal separator is always '.', as callers parse the number
     * with Float.parseFloat. For example 9083 gives "8.87 KB".
     */
    public static String formatSize(Context context, long bytes) {
        // Below 1024 the count is returned whole, e.g. 512 gives "512 B".
        if (bytes < 1024) {
            return bytes + " " + UNITS[0];
        }
        double value = bytes;
        int unit = 0;
        // The loop stops at GB, so larger sizes stay in GB. 9083 divides once to 8.870 and lands
        // on KB, and 5 TB gives "5120.00 GB".
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", value, UNITS[unit]);
    }

    /** The number part of a formatted size, with or without the space before the unit. */
    public static String getAmount(String size) {
        return size.substring(0, unitStart(size)).trim();
    }

    /** The unit part of a formatted size, with or without the space before it. */
    public static String getUnit(String size) {
        return size.substring(unitStart(size)).trim();
    }

    private static int unitStart(String size) {
        int i = 0;
        // Scans past leading digits and dots. For "8.87 KB" it stops at the space, index 4, so
        // getAmount gives "8.87" and getUnit gives "KB"; "8.87KB" splits the same way.
        while (i < size.length() && (Character.isDigit(size.charAt(i)) || size.charAt(i) == '.')) {
            i++;
        }
        return i;
    }

    public static String getUsedSpace(Context context) {
        StatFs statFs = internalStatFs();
        return formatSize(context, totalBytes(statFs) - availableBytes(statFs));
    }

    public static String getTotalStorage(Context context) {
        return formatSize(context, totalBytes(internalStatFs()));
    }

    public static String getFreeStorage(Context context) {
        return formatSize(context, availableBytes(internalStatFs()));
    }

    /** The used share of internal storage as an integer percent String, e.g. "37". */
    public static String getStoragePercent(Context context) {
        StatFs statFs = internalStatFs();
        long total = totalBytes(statFs);
        long used = total - availableBytes(statFs);
        // Integer division truncates: 24 GB used of 64 GB is 37.5 percent and gives "37". A total
        // of zero throws ArithmeticException.
        return String.valueOf(used * 100 / total);
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: 3 dp at
        // density 2.625 is 7.875, giving 8.
        return (int) (dp * density + 0.5f);
    }

    private static StatFs internalStatFs() {
        return new StatFs(Environment.getDataDirectory().getPath());
    }

    @SuppressWarnings("deprecation")
    private static long totalBytes(StatFs statFs) {
        // getTotalBytes exists from API 18. Older versions multiply block count by block size,
        // cast to long first so the product cannot overflow int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getTotalBytes();
        }
        return (long) statFs.getBlockCount() * statFs.getBlockSize();
    }

    @SuppressWarnings("deprecation")
    private static long availableBytes(StatFs statFs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getAvailableBytes();
        }
        return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
    }
}
