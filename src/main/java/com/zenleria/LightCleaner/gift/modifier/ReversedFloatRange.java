/*
 * Draws a random float in [min, max) into a particle's reversedRangeValue, using the FloatRange
 * formula.
 */
package com.zenleria.LightCleaner.gift.modifier;

import com.zenleria.LightCleaner.gift.Particle;

import java.util.Random;

public class ReversedFloatRange implements Modifier {

    private float min;
    private float max;

    public ReversedFloatRange(float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public void apply(Particle particle, Random random) {
        // The bounds are not swapped, so if min exceeds max the result lands in (max, min].
        particle.reversedRangeValue = random.nextFloat() * (max - min) + min;
    }
}
