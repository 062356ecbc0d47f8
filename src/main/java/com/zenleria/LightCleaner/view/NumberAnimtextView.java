/*
 * Shows a number climbing or falling in a TextView: a linear ValueAnimator runs from 0 to 1, and
 * each update sets the text to from plus that fraction of the distance to to. The arithmetic stays
 * in BigDecimal, and each value along the way is rounded half-up to the number of decimals written
 * in to. A non-numeric from or to throws NumberFormatException from the BigDecimal constructor,
 * after any running count has been cancelled but before the new one starts.
 */
package com.zenleria.LightCleaner.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A TextView that counts from one number to another, showing as many decimals as the target.
 */
public class NumberAnimtextView extends AppCompatTextView {

    private long duration = 1000;
    private ValueAnimator animator;

    public NumberAnimtextView(Context context) {
        super(context);
    }

    public NumberAnimtextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberAnimtextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Duration of the next count, in milliseconds.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Counts from {@code from} to {@code to} (both plain numbers such as "0" or "12.34") over the
     * duration; the last frame shows {@code to} exactly. A count still running is dropped.
     */
    public void animateTo(String from, final String to) {
        if (animator != null) {
            animator.cancel();
        }
        final BigDecimal start = new BigDecimal(from);
        final BigDecimal distance = new BigDecimal(to).subtract(start);
        // For "12.34" the dot sits at index 2 of 5 characters, giving 5 - 2 - 1 = 2 decimals; a to
        // with no dot gives 0.
        final int decimals = to.indexOf('.') < 0 ? 0 : to.length() - to.indexOf('.') - 1;

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            if (fraction >= 1f) {
                // The last frame sets the string as given, so its exact form is kept rather than a
                // recomputed value.
                setText(to);
            } else {
                // Counting from "0" to "12.34", fraction 0.5 gives 0 + 12.34 × 0.5 = 6.17.
                BigDecimal value = start.add(distance.multiply(new BigDecimal(fraction)));
                setText(value.setScale(decimals, RoundingMode.HALF_UP).toPlainString());
            }
        });
        animator.start();
    }
}
