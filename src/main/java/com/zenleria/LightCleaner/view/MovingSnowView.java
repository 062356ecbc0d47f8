/*
 * Animates FLAKE_COUNT translucent white circles falling and drifting sideways across a View,
 * wrapping from bottom to top and from one side to the other. Positions, speeds and drifts are
 * fractions of the view's size, and each onDraw moves and draws every flake before asking for
 * another frame unconditionally. The flake list is private and never emptied, so unlike the dot
 * and line views the loop has no stop of its own.
 */
package com.zenleria.LightCleaner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Snowflakes falling down the view, with a little sideways drift, on the CPU cooldown end screen.
 * They fall, wrapping back to the top, for as long as the view is shown; hiding the view stops
 * the drawing.
 */
public class MovingSnowView extends View {
    private static final int FLAKE_COUNT = 40;

    /** One flake; positions and speeds are fractions of the view's width or height. */
    private static class Flake {
        float x;
        float y;
        /** Radius in px. */
        float radius;
        /** Height fraction moved down per frame. */
        float speed;
        /** Width fraction moved sideways per frame. */
        float drift;
    }

    private final List<Flake> flakes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MovingSnowView(Context context) {
        this(context, null);
    }

    public MovingSnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(200, 255, 255, 255));
        float density = getResources().getDisplayMetrics().density;
        Random random = new Random();
        for (int i = 0; i < FLAKE_COUNT; i++) {
            Flake flake = new Flake();
            flake.x = random.nextFloat();
            flake.y = random.nextFloat();
            // Between 2 and 5 dp, larger than MovingDotView's dots.
            flake.radius = (2 + random.nextFloat() * 3) * density;
            // 0.004 to 0.012 of the height per frame, so a flake falls through the view in 250 to
            // about 83 frames.
            flake.speed = 0.004f + random.nextFloat() * 0.008f;
            // Between -0.002 and +0.002 of the width per frame, so each flake keeps drifting one
            // way, at least 500 frames per crossing.
            flake.drift = (random.nextFloat() - 0.5f) * 0.004f;
            flakes.add(flake);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        for (Flake flake : flakes) {
            flake.y += flake.speed;
            flake.x += flake.drift;
            if (flake.y > 1) {
                // The flake reappears with its centre on the top edge, at the same x.
                flake.y = 0;
            }
            // Flakes drifting out at one side come back in at the other.
            if (flake.x < 0) {
                // Adding 1 rather than resetting keeps the overshoot: x = -0.001 becomes 0.999.
                flake.x += 1;
            } else if (flake.x > 1) {
                flake.x -= 1;
            }
            canvas.drawCircle(flake.x * width, flake.y * height, flake.radius, paint);
        }
        // Not called while the view is hidden, so hiding it stops the frames.
        postInvalidateOnAnimation();
    }
}
