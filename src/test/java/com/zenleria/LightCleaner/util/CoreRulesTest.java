/*
 * Robolectric tests of the util rules: SizeFormatter's text for a byte count and its split back
 * into amount and unit, ScanStateChecker's two-minute window after a mode is marked cleaned,
 * WhiteListStore's per-type lists persisting across instances, and ListSerializer's round trip.
 * The window test moves the clock with ShadowSystemClock.advanceBy, exactly to the millisecond on
 * either side of the limit.
 */
package com.zenleria.LightCleaner.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The rules every screen rests on. The util package is instrumented so that its
 * System.currentTimeMillis() reads Robolectric's clock, which the test sets and moves on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zenleria.LightCleaner.util")
public class CoreRulesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void sizesAreFormattedInStepsOf1024AndSplitBackIntoNumberAndUnit() {
        // The default locale is restored in finally, so later tests do not run under the German
        // one.
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a locale whose decimal mark is ','
        try {
            // The sizes step by 1024, and the mark is '.' even under a ',' locale. For example,
            // 9083 / 1024 = 8.870… gives "8.87 KB", and 1610612736 = 1.5 × 1024³ gives "1.50 GB".
            // Bytes take no decimals ("1023 B"), and GB is the largest unit: 1024⁴ stays "1024.00
            // GB".
            String[][] cases = {
                    {"0", "0 B"}, {"1023", "1023 B"}, {"1024", "1.00 KB"}, {"9083", "8.87 KB"},
                    {"1048576", "1.00 MB"}, {"1073741824", "1.00 GB"}, {"1610612736", "1.50 GB"},
                    {"1099511627776", "1024.00 GB"}};
            for (String[] c : cases) {
                String text = SizeFormatter.formatSize(ctx, Long.parseLong(c[0]));
                assertEquals(c[0], c[1], text);
                String[] parts = c[1].split(" ");
                assertEquals(parts[0], SizeFormatter.getAmount(text));
                assertEquals(parts[1], SizeFormatter.getUnit(text));
                // getAmount and getUnit must also split text with no space between its parts, such
                // as "8.87KB".
                assertEquals(parts[0], SizeFormatter.getAmount(parts[0] + parts[1]));
                assertEquals(parts[1], SizeFormatter.getUnit(parts[0] + parts[1]));
                // Float.parseFloat accepts only '.', so text written with a ',' would throw here.
                Float.parseFloat(SizeFormatter.getAmount(text)); // as the callers read it
            }
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void modeNeedsCleaningUntilTwoMinutesAfterItWasMarkedCleaned() {
        // Sets Robolectric's clock to the host's current time, so marks are stamped with a real
        // wall-clock time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the wall clock of a phone
        CleanMode.ScanMode acc = CleanMode.ScanMode.Accelerate;
        // Before any mark, every mode needs cleaning.
        assertTrue(ScanStateChecker.needsCleaning(ctx, acc));
        ScanStateChecker.markCleaned(ctx, acc);
        assertFalse(ScanStateChecker.needsCleaning(ctx, acc));
        // Marking one mode must leave all the others still needing cleaning.
        for (CleanMode.ScanMode other : CleanMode.ScanMode.values()) {
            assertEquals(other.name(), other != acc, ScanStateChecker.needsCleaning(ctx, other));
        }
        // 119999 ms after the mark the mode still counts as cleaned. One more millisecond, exactly
        // 120000, and it needs cleaning again.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2 * 60 * 1000 - 1));
        assertFalse(ScanStateChecker.needsCleaning(ctx, acc));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertTrue(ScanStateChecker.needsCleaning(ctx, acc));
    }

    @Test
    public void whitelistEntryBelongsToItsTypeOnlyAndIsRemovedFromAll() {
        // The first store is dropped straight away, so finding its entry in a new store shows it
        // was persisted.
        new WhiteListStore(ctx).addToWhiteList("com.example.a", WhiteListStore.ACC_TYPE);
        WhiteListStore store = new WhiteListStore(ctx); // a new store reads what the first kept
        assertEquals(Arrays.asList("com.example.a"), store.getWhiteList(WhiteListStore.ACC_TYPE));
        assertTrue(store.getWhiteList(WhiteListStore.POWER_TYPE).isEmpty());
        store.removePackage("com.example.a");
        // A new store again, so the removal is shown to have been persisted as well.
        assertTrue(new WhiteListStore(ctx).getWhiteList(WhiteListStore.ACC_TYPE).isEmpty());
    }

    @Test
    public void listSurvivesSerializationAndEmptyTextThrowsIOException() throws Exception {
        // The entries hold dots and slashes, and they must come back equal and in order.
        List<String> list = new ArrayList<>(Arrays.asList("com.example.a", "/sdcard/x.apk"));
        assertEquals(list, ListSerializer.deserialize(ListSerializer.serialize(list)));
        try {
            ListSerializer.deserialize(""); // the default of an unset or cleared list entry
            fail();
        } catch (IOException expected) {
        }
    }
}
