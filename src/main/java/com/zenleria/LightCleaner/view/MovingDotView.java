/*
 * Animates DOT_COUNT translucent white circles of random size and speed rising up a View, with
 * positions stored as fractions so the pattern stretches to any size. Each onDraw both advances
 * and draws every dot, then asks for another frame while the list is non-empty, so motion is
 * measured per drawn frame rather than per unit of time. getDots hands out the live list, so once
 * a caller clears it the next draw shows nothing and posts no further frame.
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
 * Small dots rising up the view, behind the garbage scan and clean animations. The dots keep
 * rising, wrapping back to the bottom, until the list from getDots() is cleared.
 */
public class MovingDotView extends View {
    private static final int DOT_COUNT = 30;

    /** One dot; positions and speeds are fractions of the view's width or height. */
    public static class Dot {
        float x;
        float y;
        /** Radius in px. */
        float radius;
        /** Height fraction moved up per frame. */
        float speed;
    }

    private final List<Dot> dots = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MovingDotView(Context context) {
        this(context, null);
    }

    public MovingDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(150, 255, 255, 255));
        float density = getResources().getDisplayMetrics().density;
        Random random = new Random();
        for (int i = 0; i < DOT_COUNT; i++) {
            Dot dot = new Dot();
            dot.x = random.nextFloat();
            dot.y = random.nextFloat();
            // Between 1 and 4 dp.
            dot.radius = (1 + random.nextFloat() * 3) * density;
            // Between 0.003 and 0.013 of the height per frame: at 60 frames a second a dot crosses
            // the view in about 5.6 to 1.3 seconds.
            dot.speed = 0.003f + random.nextFloat() * 0.01f;
            dots.add(dot);
        }
    }

    /** The dots being drawn; clearing the list stops the drawing. */
    public List<Dot> getDots() {
        return dots;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        for (Dot dot : dots) {
            dot.y -= dot.speed;
            if (dot.y < 0) {
                // A dot past the top restarts at the bottom edge, keeping its x and speed.
                dot.y = 1;
            }
            canvas.drawCircle(dot.x * width, dot.y * height, dot.radius, paint);
        }
        if (!dots.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
