/*
 * Exercises CleanGiftActivity opened from the main screen's gift icon, and GiftParticleAnimator on
 * its own. setUp pauses the Choreographer, so animations move only as idle() steps the main looper
 * in 16 ms slices, and each timing check rests on the sum of those steps. The first test follows
 * the gift screen's timeline to its self-close, hands the result back to the main screen and
 * checks the ad calls logged under "AdManager"; the particle test reads the animator's private
 * particle list by reflection to check starting ranges, motion and a single end callback.
 */
package com.zenleria.LightCleaner.gift;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenleria.LightCleaner.CleanMainActivity;
import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.TestSupport;
import com.zenleria.LightCleaner.activity.CleanGiftActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

/** The gift screen opened from the main screen, and the particle burst's rules. */
@RunWith(RobolectricTestRunner.class)
public class CleanGiftActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.setUpDevice();
        ShadowChoreographer.setPaused(true); // animation frames wait for idleFor: the clock moves only there
    }

    /** Lets ms pass frame by frame (the paused Choreographer draws a frame only as the clock passes it). */
    private static void idle(long ms) {
        // Rounds up to whole frames: idle(600) runs 38 steps, 608 ms in all.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static ViewGroup content(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    /** Taps the main screen's gift icon; returns the main screen, the gift request is left queued. */
    private CleanMainActivity tapGift() {
        CleanMainActivity main = Robolectric.buildActivity(CleanMainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        main.findViewById(R.id.main_image_ad).performClick();
        return main;
    }

    @Test
    public void giftScreenBouncesSwapsBurstsClosesItselfThenMainShowsPresentAd() {
        CleanMainActivity main = tapGift();
        // The gift screen was started for a result; the request below is handed back to the main
        // screen later.
        ShadowActivity.IntentForResult gift = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10001, gift.requestCode);
        assertEquals(CleanGiftActivity.class.getName(), gift.intent.getComponent().getClassName());

        CleanGiftActivity a = Robolectric.buildActivity(CleanGiftActivity.class, gift.intent).setup().get();
        View gift1 = a.findViewById(R.id.iv_gift1);
        View gift2 = a.findViewById(R.id.iv_gift2);
        idle(600); // 500 ms delay, then the first hop is under way
        assertTrue(gift1.getTranslationY() < 0);
        assertEquals(View.INVISIBLE, gift2.getVisibility());
        idle(1750); // the hops (800 ms), fade out (500) and fade in (500) are over
        assertEquals(0f, gift1.getAlpha(), 0.01f);
        assertEquals(View.VISIBLE, gift2.getVisibility());
        assertEquals(1f, gift2.getAlpha(), 0.01f);
        assertEquals(2, content(a).getChildCount()); // the particle overlay
        idle(650); // particles live 500 ms
        assertEquals(1, content(a).getChildCount());
        idle(1200); // about 1.5 s after the particles ended
        assertFalse(a.isFinishing());
        // Over 300 ms more the screen finishes, closing itself without input.
        idle(300);
        assertTrue(a.isFinishing());

        // Returns a cancelled result for the gift request, as the system would once the gift
        // screen has finished.
        shadowOf(main).receiveResult(gift.intent, Activity.RESULT_CANCELED, null);
        idle(600);
        List<String> ads = new ArrayList<>();
        // Only this screen pair's placements: screens left over from other tests may still log.
        ShadowLog.getLogsForTag("AdManager").stream().filter(l -> l.msg.contains(" main")).forEach(l -> ads.add(l.msg));
        // With no ad filled, the cover placement is loaded and shown first, then the present one.
        assertEquals(Arrays.asList("load mainCover: no fill", "show mainCover: no fill",
                "load mainPresent: no fill", "show mainPresent: no fill"), ads);
    }

    @Test
    public void backClosesGiftScreenAtOnce() {
        CleanGiftActivity a = Robolectric.buildActivity(CleanGiftActivity.class,
                shadowOf(tapGift()).getNextStartedActivityForResult().intent).setup().get();
        idle(100);
        // A full back press, down then up, 100 ms in and so still within the 500 ms opening delay,
        // closes the screen.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void particlesStartInRangesWithGivenColoursAndEndOnce() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        View origin = new View(a);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(40, 20);
        lp.leftMargin = 100;
        lp.topMargin = 60;
        // The origin is 40×20 at (100, 60), so its centre, where every particle starts, is (120,
        // 70).
        a.setContentView(origin, lp);
        idle(100);
        List<Drawable> shapes = Arrays.asList(new ColorDrawable(Color.RED), new ColorDrawable(Color.BLUE));
        int[] colours = {0xFFFF24CE, 0xFF24B4FF};
        // Held in an array so the end listener's lambda can count calls.
        int[] ends = {0};
        // Y as the gift screen gives it: from a small upward speed to a larger one (min > max).
        GiftParticleAnimator burst = new GiftParticleAnimator(a, 30, shapes, 500L)
                .setSpeedRange(-0.5f, 0.5f, -0.05f, -0.45f).setRotationRange(10, 20).setColors(colours)
                .setRotationSpeed(360f).setScaleRange(0.08f, 0.2f).setOnEndListener(() -> ends[0]++);
        // Asks for 50 particles from a burst built with 30 as its limit.
        burst.emit(origin, 50);
        Field field = GiftParticleAnimator.class.getDeclaredField("particles");
        field.setAccessible(true);
        // Copied so the particles stay reachable after the burst ends.
        List<Particle> particles = new ArrayList<>((List<Particle>) field.get(burst));

        assertEquals(30, particles.size()); // at most maxParticles
        for (Particle p : particles) {
            assertTrue(p.speedX >= -0.5f && p.speedX < 0.5f);
            // With min above max the speed falls between the two, from -0.05 down to -0.45, always
            // upward.
            assertTrue(p.speedY <= -0.05f && p.speedY >= -0.45f);
            assertTrue(p.scale >= 0.08f && p.scale < 0.2f);
            assertTrue(p.initialRotation >= 10 && p.initialRotation < 20);
            assertTrue(p.color == colours[0] || p.color == colours[1]);
            assertTrue(shapes.contains(p.drawable));
            assertEquals(120f, p.x, 0.01f); // centre of origin
            assertEquals(70f, p.y, 0.01f);
        }
        // The burst adds its overlay to the content view beside the origin.
        assertEquals(2, content(a).getChildCount());
        idle(300);
        Particle p = particles.get(0);
        // x moves linearly at speedX px per ms; the slack of 40 ms of travel covers frame
        // stepping, since idle(300) actually runs 304 ms.
        assertEquals(p.startX + p.speedX * 300, p.x, Math.abs(p.speedX) * 40 + 0.01f);
        idle(1000);
        // Over a second past the 500 ms life, the listener has run once and the overlay is gone.
        assertEquals(1, ends[0]);
        assertEquals(1, content(a).getChildCount());
        idle(1000);
        // A further second changes nothing: the end is reported only once.
        assertEquals(1, ends[0]);
    }
}
