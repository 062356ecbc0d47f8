/*
 * Holds one burst particle's random modifier values, the launch values copied from them, and the
 * current position and rotation that a TimedApplier updates. draw paints that current state onto
 * the overlay's canvas.
 */
package com.zenleria.LightCleaner.gift;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * One particle of the gift burst. The modifiers write their random value into one of the four
 * value fields; GiftParticleAnimator copies each into the property it randomizes. Positions are in
 * px within the overlay that draws the particles.
 */
public class Particle {
    /** Written by FloatRange. */
    public float floatRangeValue;
    /** Written by IntRange. */
    public int intRangeValue;
    /** Written by ReversedFloatRange. */
    public float reversedRangeValue;
    /** Written by RandomChoice. */
    public int choice;

    public Drawable drawable;
    public int color;
    public float scale;
    public float startX;
    public float startY;
    /** px per ms. */
    public float speedX;
    /** px per ms; negative is upwards. */
    public float speedY;
    /** Degrees. */
    public float initialRotation;
    /** Degrees per second. */
    public float rotationSpeed;

    /** Current state, set by a TimedApplier. */
    public float x;
    public float y;
    public float rotation;

    /** Draws the drawable in the particle's colour, centred on (x, y), turned and scaled. */
    public void draw(Canvas canvas) {
        // Integer halves, so a drawable 25 px wide gets bounds from -12 to 12, 24 px in all.
        int halfWidth = drawable.getIntrinsicWidth() / 2;
        int halfHeight = drawable.getIntrinsicHeight() / 2;
        // The transforms apply in the order translate, rotate, scale, so the drawable turns and
        // scales about its own centre at (x, y). restore drops them, so the next particle starts
        // from the overlay's untouched canvas.
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(rotation);
        canvas.scale(scale, scale);
        drawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
        // SRC_IN keeps the drawable's alpha shape and fills it with the single particle colour.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        drawable.draw(canvas);
        canvas.restore();
    }
}
