/*
 * Names the four cleaning modes that the screens pass to each other.
 */
package com.zenleria.LightCleaner.util;

/**
 * The cleaning modes; passed between screens as the "targetmode" extra.
 */
public class CleanMode {
    public enum ScanMode {
        Accelerate, Garbage, Cooldown, Powersave
    }
}
