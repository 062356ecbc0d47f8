/*
 * Draws a random float between two bounds into a particle's floatRangeValue.
 */
package com.zenleria.LightCleaner.gift.modifier;

import com.zenleria.LightCleaner.gift.Particle;

import java.util.Random;

public class FloatRange implements Modifier {

    private float min;
    private float max;

    public FloatRange(float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public void apply(Particle particle, Random random) {
        // nextFloat is in [0, 1), so with min 2 and max 6 a draw of 0.5 gives 4, and max itself is
        // never reached.
        particle.floatRangeValue = random.nextFloat() * (max - min) + min;
    }
}
