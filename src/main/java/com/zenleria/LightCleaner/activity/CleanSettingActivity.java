/*
 * Settings screen that shows four stored preferences and writes each change straight back.
 * onCreate inflates and binds the views, opens the shared "temperature" file, copies the stored
 * values into the controls and only then attaches the listeners. Each switch and the unit group
 * write their own key with apply(), and the notification switch also restarts CleanService so that
 * the service sees the new value. Page timing is reported to EventTracker between onResume and
 * onPause.
 */
package com.zenleria.LightCleaner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.rx.ViewClicks;
import com.zenleria.LightCleaner.services.CleanService;
import com.zenleria.LightCleaner.util.EventTracker;

/**
 * User settings, kept in the "temperature" prefs that CleanService and the result screens read:
 * lock_clean, tell, notify_isopen (all on by default) and temper (0 Celsius, 1 Fahrenheit).
 */
public class CleanSettingActivity extends AppCompatActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.sw_lock_clean)
    SwitchCompat mSwLockClean;
    @BindView(R.id.sw_tell)
    SwitchCompat mSwTell;
    @BindView(R.id.sw_notify)
    SwitchCompat mSwNotify;
    @BindView(R.id.rg_temper)
    RadioGroup mRgTemper;
    @BindView(R.id.rb_celsius)
    RadioButton mRbCelsius;
    @BindView(R.id.rb_fahrenheit)
    RadioButton mRbFahrenheit;

    /**
     * Opened in onCreate before any listener is attached, so every listener can use it.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView, because the bound views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        prefs = getSharedPreferences("temperature", Context.MODE_PRIVATE);

        mTitle.setText(R.string.Setting);
        // The stored values are shown before the listeners are attached, so showing them writes
        // nothing back.
        mSwLockClean.setChecked(prefs.getBoolean("lock_clean", true));
        mSwTell.setChecked(prefs.getBoolean("tell", true));
        mSwNotify.setChecked(prefs.getBoolean("notify_isopen", true));
        // Only 0 selects Celsius; any other stored value, for example 1, shows Fahrenheit.
        if (prefs.getInt("temper", 0) == 0) {
            mRbCelsius.setChecked(true);
        } else {
            mRbFahrenheit.setChecked(true);
        }
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visible spell is
        // reported once.
        EventTracker.onPageStart(this, "设置");
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker.onPageEnd(this, "设置");
    }

    private void bindListeners() {
        // The back icon only closes the screen; the settings were already saved as they changed.
        ViewClicks.clicks(mIvBack).subscribe(aVoid -> finish());

        // apply() stores the value without blocking the UI thread, so the listener returns at
        // once.
        mSwLockClean.setOnCheckedChangeListener((buttonView, isChecked) ->
                prefs.edit().putBoolean("lock_clean", isChecked).apply());

        mSwTell.setOnCheckedChangeListener((buttonView, isChecked) ->
                prefs.edit().putBoolean("tell", isChecked).apply());

        mSwNotify.setOnCheckedChangeListener((buttonView, isChecked) -> {
            prefs.edit().putBoolean("notify_isopen", isChecked).apply();
            // onStartCommand reads notify_isopen and posts or cancels the notification.
            startService(new Intent(this, CleanService.class));
        });

        // Only the Fahrenheit button stores 1; any other checked id, including Celsius or -1 after
        // the group is cleared, stores 0.
        mRgTemper.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_fahrenheit) {
                prefs.edit().putInt("temper", 1).apply();
            } else {
                prefs.edit().putInt("temper", 0).apply();
            }
        });
    }
}
