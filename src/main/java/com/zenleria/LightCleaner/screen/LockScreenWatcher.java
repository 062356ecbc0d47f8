/*
 * Registers one receiver for screen on, screen off and user present broadcasts, and forwards each
 * to the matching Callback method. Nothing is reported until register is called. register stores
 * the callback before it registers the receiver, so onReceive never runs without one.
 */
package com.zenleria.LightCleaner.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports screen on, screen off (locked) and user present (unlocked) to a callback.
 */
public class LockScreenWatcher {
    private final Context context;
    private Callback callback;

    public interface Callback {
        void onScreenOn();

        void onScreenLocked();

        void onUnlock();
    }

    public LockScreenWatcher(Context context) {
        this.context = context;
    }

    public void register(Callback callback) {
        this.callback = callback;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen on and off broadcasts reach only receivers registered at run time like this one,
        // not ones declared in the manifest. onReceive runs on the main thread.
        context.registerReceiver(new ScreenReceiver(), filter);
    }

    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                callback.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                callback.onScreenLocked();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                callback.onUnlock();
            }
        }
    }
}
