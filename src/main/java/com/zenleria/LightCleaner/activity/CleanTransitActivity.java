/*
 * Routes a notification shortcut to the right screen. It reads the mode from the intent, asks
 * ScanStateChecker whether that mode needs cleaning, picks a scan screen or the Perfect screen,
 * passes the mode on and closes itself.
 */
package com.zenleria.LightCleaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenleria.LightCleaner.util.CleanMode;
import com.zenleria.LightCleaner.util.ScanStateChecker;

/**
 * Target of the notification shortcuts: opens the scan screen of the mode in "targetmode" when
 * that mode needs cleaning, otherwise its Perfect screen, and closes itself.
 */
public class CleanTransitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CleanMode.ScanMode scanMode = (CleanMode.ScanMode) getIntent().getSerializableExtra("targetmode");

        // The intent has no target until one branch below sets its class.
        Intent intent = new Intent();
        if (ScanStateChecker.needsCleaning(this, scanMode)) {
            // Accelerate and Garbage have their own scan screens; Cooldown and Powersave share one.
            switch (scanMode) {
                case Accelerate:
                    intent.setClass(this, CleanAccScanAnimActivity.class);
                    break;
                case Garbage:
                    intent.setClass(this, CleanGarbageScanAnimActivity.class);
                    break;
                case Cooldown:
                case Powersave:
                    intent.setClass(this, CleanScanAnimActivity.class);
                    break;
            }
        } else {
            intent.setClass(this, CleanPerfectActivity.class);
        }
        // The mode is forwarded unchanged, so the chosen screen knows which clean it is showing.
        intent.putExtra("targetmode", scanMode);
        startActivity(intent);
        // Finishing at once keeps this screen off the back stack, so Back from the opened screen
        // never lands on it.
        finish();
    }
}
