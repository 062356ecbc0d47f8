/*
 * Runs one particle burst over an activity. The setters store the ranges and colours, and emit()
 * builds up to maxParticles particles from them at the centre of a view. Each value is drawn
 * through a modifier that writes into a scratch field of the particle, which is copied out at
 * once. emit() then adds a full-size ParticleView over the content and drives a ValueAnimator
 * whose value is the elapsed milliseconds, applying the motion to every particle and redrawing. At
 * the end it removes the overlay, clears the shared particle list and runs the end listener, which
 * must be set before emit() is called.
 */
package com.zenleria.LightCleaner.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.zenleria.LightCleaner.gift.modifier.FloatRange;
import com.zenleria.LightCleaner.gift.modifier.IntRange;
import com.zenleria.LightCleaner.gift.modifier.RandomChoice;
import com.zenleria.LightCleaner.gift.modifier.ReversedFloatRange;
import com.zenleria.LightCleaner.gift.timing.TimedApplier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Bursts particles from the centre of a view, drawn over the activity's content. Each particle
 * gets a random drawable, colour, scale, speed and start angle, flies in a straight line while
 * turning, and after timeToLive ms all of them are removed and the end listener runs.
 */
public class GiftParticleAnimator {
    /**
     * Used to find the content root that the overlay is added to.
     */
    private Activity activity;
    /**
     * Upper limit on the particles one emit() creates, whatever count is asked for.
     */
    private int maxParticles;
    private List<Drawable> drawables;
    /**
     * Used both as the animator's duration and as its end value, so the animated value equals the
     * milliseconds elapsed.
     */
    private long timeToLive;
    private Random random = new Random();
    /**
     * The same list object is handed to ParticleView, so positions written here are what it draws.
     */
    private List<Particle> particles = new ArrayList<>();

    private float minSpeedX;
    private float maxSpeedX;
    private float minSpeedY;
    private float maxSpeedY;
    private int minRotation;
    private int maxRotation;
    private int[] colors;
    private float rotationSpeed;
    private float minScale;
    private float maxScale;
    private Runnable onEndListener;

    /** Moves a particle along its speed and turns it, time ms after the burst. */
    private TimedApplier motion = (particle, time) -> {
        // With speedX 0.5 px/ms, after 400 ms the particle is 200 px right of its start.
        particle.x = particle.startX + particle.speedX * time;
        particle.y = particle.startY + particle.speedY * time;
        // rotationSpeed is per second, so time is divided by 1000: at 90 degrees/s, after 500 ms
        // the angle has grown by 45.
        particle.rotation = particle.initialRotation + particle.rotationSpeed * time / 1000f;
    };

    public GiftParticleAnimator(Activity activity, int maxParticles, List<Drawable> drawables, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawables = drawables;
        this.timeToLive = timeToLive;
    }

    /** Speeds in px per ms; negative Y is upwards. */
    public GiftParticleAnimator setSpeedRange(float minSpeedX, float maxSpeedX, float minSpeedY, float maxSpeedY) {
        this.minSpeedX = minSpeedX;
        this.maxSpeedX = maxSpeedX;
        this.minSpeedY = minSpeedY;
        this.maxSpeedY = maxSpeedY;
        return this;
    }

    /** Start angles in degrees, from min (included) to max (excluded). */
    public GiftParticleAnimator setRotationRange(int minRotation, int maxRotation) {
        this.minRotation = minRotation;
        this.maxRotation = maxRotation;
        return this;
    }

    /** ARGB colours; each particle takes one of them. */
    public GiftParticleAnimator setColors(int[] colors) {
        this.colors = colors;
        return this;
    }

    /** Degrees per second. */
    public GiftParticleAnimator setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
        return this;
    }

    /** Scales applied to the drawables' own size. */
    public GiftParticleAnimator setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    public GiftParticleAnimator setOnEndListener(Runnable onEndListener) {
        this.onEndListener = onEndListener;
        return this;
    }

    /**
     * Bursts count particles (at most maxParticles) from the centre of the view.
     */
    public void emit(View view, int count) {
        // The overlay is added to this root, so positions must be measured against it, not against
        // the window.
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        int[] viewLocation = new int[2];
        int[] contentLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        content.getLocationInWindow(contentLocation);
        // Window positions of the view and the root are subtracted: a view at window x 100 inside
        // a root at x 0 with width 40 gives centre x 120.
        float centreX = viewLocation[0] - contentLocation[0] + view.getWidth() / 2f;
        float centreY = viewLocation[1] - contentLocation[1] + view.getHeight() / 2f;

        FloatRange speedX = new FloatRange(minSpeedX, maxSpeedX);
        ReversedFloatRange speedY = new ReversedFloatRange(minSpeedY, maxSpeedY);
        FloatRange scale = new FloatRange(minScale, maxScale);
        IntRange rotation = new IntRange(minRotation, maxRotation);
        IntRange drawableIndex = new IntRange(0, drawables.size());
        RandomChoice color = new RandomChoice(colors);
        // Math.min caps the burst, so asking for 50 with maxParticles 30 makes 30 particles.
        for (int i = 0; i < Math.min(count, maxParticles); i++) {
            Particle particle = new Particle();
            // speedX and scale share the scratch field floatRangeValue, so each value must be
            // copied out before the next modifier runs.
            speedX.apply(particle, random);
            particle.speedX = particle.floatRangeValue;
            speedY.apply(particle, random);
            particle.speedY = particle.reversedRangeValue;
            scale.apply(particle, random);
            particle.scale = particle.floatRangeValue;
            rotation.apply(particle, random);
            particle.initialRotation = particle.intRangeValue;
            // The drawn index is copied straight into a drawable choice, so drawables must not be
            // empty.
            drawableIndex.apply(particle, random);
            particle.drawable = drawables.get(particle.intRangeValue);
            color.apply(particle, random);
            particle.color = particle.choice;
            particle.rotationSpeed = rotationSpeed;
            particle.startX = centreX;
            particle.startY = centreY;
            // Applying the motion at time 0 places the particle at the centre before the first
            // frame.
            motion.apply(particle, 0);
            particles.add(particle);
        }

        final ParticleView particleView = new ParticleView(activity, particles);
        // The overlay matches the content's size, so particles are drawn across the whole content
        // area.
        content.addView(particleView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ValueAnimator animator = ValueAnimator.ofFloat(0f, timeToLive);
        animator.setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            // The animated value is a float of elapsed milliseconds, truncated to whole
            // milliseconds for the motion.
            long time = (long) (float) animation.getAnimatedValue();
            for (Particle particle : particles) {
                motion.apply(particle, time);
            }
            // invalidate() makes ParticleView run onDraw again with the updated positions.
            particleView.invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay is removed before the list is cleared, so it never draws an emptied
                // burst.
                content.removeView(particleView);
                particles.clear();
                // onEndListener is called without a null check, so it must be set before the
                // animation ends.
                onEndListener.run();
            }
        });
        animator.start();
    }

    /** Full-size overlay that draws the particles. */
    private static class ParticleView extends View {
        /**
         * Holds the animator's list by reference, so it always draws the current particles.
         */
        private List<Particle> particles;

        ParticleView(Context context, List<Particle> particles) {
            super(context);
            this.particles = particles;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Particle particle : particles) {
                particle.draw(canvas);
            }
        }
    }
}
