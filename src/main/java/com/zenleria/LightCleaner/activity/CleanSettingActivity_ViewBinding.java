/*
 * Binds the eight views of the settings layout into fields of CleanSettingActivity and later
 * releases them. The constructor fills every field from the root view, and unbind() nulls the same
 * eight fields once.
 */
package com.zenleria.LightCleaner.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenleria.LightCleaner.R;

/**
 * Fills the activity's view fields from its layout; unbind() clears them.
 */
public class CleanSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by the first unbind(); while it is null, unbind() throws.
     */
    private CleanSettingActivity target;

    /**
     * source must already contain the settings layout, since each id is looked up under it.
     */
    public CleanSettingActivity_ViewBinding(CleanSettingActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or holds another widget type; the quoted field
        // name labels that error.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mSwLockClean = Utils.findRequiredViewAsType(source, R.id.sw_lock_clean, "field 'mSwLockClean'", SwitchCompat.class);
        target.mSwTell = Utils.findRequiredViewAsType(source, R.id.sw_tell, "field 'mSwTell'", SwitchCompat.class);
        target.mSwNotify = Utils.findRequiredViewAsType(source, R.id.sw_notify, "field 'mSwNotify'", SwitchCompat.class);
        // The group and its two buttons are bound separately: the group's listener stores the unit
        // and the buttons are checked directly in onCreate.
        target.mRgTemper = Utils.findRequiredViewAsType(source, R.id.rg_temper, "field 'mRgTemper'", RadioGroup.class);
        target.mRbCelsius = Utils.findRequiredViewAsType(source, R.id.rb_celsius, "field 'mRbCelsius'", RadioButton.class);
        target.mRbFahrenheit = Utils.findRequiredViewAsType(source, R.id.rb_fahrenheit, "field 'mRbFahrenheit'", RadioButton.class);
    }

    @Override
    public void unbind() {
        CleanSettingActivity target = this.target;
        // A second unbind() fails here and never touches the already cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any second unbind() throw, so bindings are released
        // only once.
        this.target = null;

        // Nulling these fields lets the views be freed with the layout; code that runs after
        // unbind() must not use them.
        target.mIvBack = null;
        target.mTitle = null;
        target.mSwLockClean = null;
        target.mSwTell = null;
        target.mSwNotify = null;
        target.mRgTemper = null;
        target.mRbCelsius = null;
        target.mRbFahrenheit = null;
    }
}
