/*
 * Sets a particle's choice to one of a fixed set of ints, each equally likely.
 */
package com.zenleria.LightCleaner.gift.modifier;

import com.zenleria.LightCleaner.gift.Particle;

import java.util.Random;

public class RandomChoice implements Modifier {

    private int[] values;

    public RandomChoice(int[] values) {
        this.values = values;
    }

    @Override
    public void apply(Particle particle, Random random) {
        // A null or empty array leaves particle.choice as it was, since nextInt(0) would throw.
        if (values != null && values.length >= 1) {
            particle.choice = values[random.nextInt(values.length)];
        }
    }
}
