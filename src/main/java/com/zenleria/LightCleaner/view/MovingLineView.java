/*
 * Animates LINE_COUNT translucent 2 dp white vertical strokes falling down a View at random
 * speeds, with positions, lengths and speeds stored as fractions of the view so they scale with
 * it. onDraw advances and draws each line and, while the list is non-empty, asks for the next
 * animation frame, so speed is per drawn frame. getLines returns the live list, so a caller that
 * clears it stops further frames.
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
 * Vertical speed lines falling down the view, behind the rocket of the accelerate end screen.
 * The lines keep falling, wrapping back to the top, until the list from getLines() is cleared.
 */
public class MovingLineView extends View {
    private static final int LINE_COUNT = 20;

    /** One line; positions, lengths and speeds are fractions of the view's width or height. */
    public static class Line {
        float x;
        float y;
        float length;
        /** Height fraction moved per frame. */
        float speed;
    }

    private final List<Line> lines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MovingLineView(Context context) {
        this(context, null);
    }

    public MovingLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(120, 255, 255, 255));
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        Random random = new Random();
        for (int i = 0; i < LINE_COUNT; i++) {
            Line line = new Line();
            line.x = random.nextFloat();
            line.y = random.nextFloat();
            // Between 0.05 and 0.15 of the view's height.
            line.length = 0.05f + random.nextFloat() * 0.1f;
            // 0.02 to 0.05 of the height per frame, so a line crosses the view in 50 to 20 frames,
            // far faster than MovingDotView's dots.
            line.speed = 0.02f + random.nextFloat() * 0.03f;
            lines.add(line);
        }
    }

    /** The lines being drawn; clearing the list stops the drawing. */
    public List<Line> getLines() {
        return lines;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        for (Line line : lines) {
            line.y += line.speed;
            if (line.y > 1) {
                // Restarting at minus its length puts the whole line just above the top edge, so
                // it slides in rather than appearing at once.
                line.y = -line.length;
            }
            canvas.drawLine(line.x * width, line.y * height, line.x * width, (line.y + line.length) * height, paint);
        }
        if (!lines.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
