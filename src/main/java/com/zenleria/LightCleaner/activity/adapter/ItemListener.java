/*
 * Callback the two row-animating adapters call with a finished row's position.
 */
package com.zenleria.LightCleaner.activity.adapter;

/**
 * Told by AnimationAdapter and ItemClickAdapter when the row at a position has finished its
 * animation.
 */
public interface ItemListener {
    void showCleanButtonAnim(int position);
}
