/*
 * Contract for a step that sets particle values from a given Random.
 */
package com.zenleria.LightCleaner.gift.modifier;

import com.zenleria.LightCleaner.gift.Particle;

import java.util.Random;

public interface Modifier {

    void apply(Particle particle, Random random);

}
