/*
 * Draws a random int between two bounds into a particle's intRangeValue.
 */
package com.zenleria.LightCleaner.gift.modifier;

import com.zenleria.LightCleaner.gift.Particle;

import java.util.Random;

public class IntRange implements Modifier {

    private int min;
    private int max;

    public IntRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public void apply(Particle particle, Random random) {
        // Equal bounds skip nextInt, which throws on 0. Otherwise min 3 and max 7 yield 3 to 6,
        // never 7.
        particle.intRangeValue = min == max ? min : random.nextInt(max - min) + min;
    }
}
