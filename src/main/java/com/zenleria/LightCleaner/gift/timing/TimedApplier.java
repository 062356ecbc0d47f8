/*
 * Contract for a step that updates a particle from a long time value.
 */
package com.zenleria.LightCleaner.gift.timing;

import com.zenleria.LightCleaner.gift.Particle;

public interface TimedApplier {

    void apply(Particle particle, long time);

}
