/*
 * Binds eighteen views of the scan results layout into fields of CleanScanResultsActivity and
 * later releases them. The constructor writes every field from the given root view, and unbind()
 * nulls exactly the same fields. The binding keeps the activity between the two calls, so the
 * order it needs is one construction, then at most one unbind().
 */
package com.zenleria.LightCleaner.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.view.NumberAnimtextView;

/**
 * Fills the activity's view fields from its layout; unbind() clears them.
 */
public class CleanScanResultsActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; it stays set until unbind() runs and is null after
     * that.
     */
    private CleanScanResultsActivity activity;

    /**
     * view must already hold the inflated results layout, because every id below is looked up
     * under it; one missing id stops the constructor partway, with the fields before it already
     * set.
     */
    public CleanScanResultsActivity_ViewBinding(CleanScanResultsActivity target, View view) {
        this.activity = target;

        // Each lookup throws if the id is missing or holds another widget type; the quoted field
        // name labels that error.
        target.mIvBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
        target.mIvWhitelist = Utils.findRequiredViewAsType(view, R.id.iv_whitelist, "field 'mIvWhitelist'", ImageView.class);
        target.mRvApplist = Utils.findRequiredViewAsType(view, R.id.rv_applist, "field 'mRvApplist'", RecyclerView.class);
        // The accelerate figure and the CPU temperature (below) use the app's own
        // NumberAnimtextView, so a plain TextView under these ids fails the type check.
        target.mTvAccinfo = Utils.findRequiredViewAsType(view, R.id.tv_accinfo, "field 'mTvAccinfo'", NumberAnimtextView.class);
        target.mTvUnit = Utils.findRequiredViewAsType(view, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
        target.mRlAcc = Utils.findRequiredViewAsType(view, R.id.rl_acc, "field 'mRlAcc'", RelativeLayout.class);
        target.mTvElectricity = Utils.findRequiredViewAsType(view, R.id.tv_electricity, "field 'mTvElectricity'", TextView.class);
        target.mBattery = Utils.findRequiredViewAsType(view, R.id.battery, "field 'mBattery'", ImageView.class);
        target.mLlBatteryinfo = Utils.findRequiredViewAsType(view, R.id.ll_batteryinfo, "field 'mLlBatteryinfo'", LinearLayout.class);
        target.mTvCpuTemperature = Utils.findRequiredViewAsType(view, R.id.tv_cpu_temperature, "field 'mTvCpuTemperature'", NumberAnimtextView.class);
        target.mTvTemperatureUnit = Utils.findRequiredViewAsType(view, R.id.tv_temperature_unit, "field 'mTvTemperatureUnit'", TextView.class);
        target.mTvTemperatureHigh = Utils.findRequiredViewAsType(view, R.id.tv_temperature_high, "field 'mTvTemperatureHigh'", TextView.class);
        // The id rl_display_info fills the field mRlDisplayinfo; the id and field names differ
        // here, so both must change together.
        target.mRlDisplayinfo = Utils.findRequiredViewAsType(view, R.id.rl_display_info, "field 'mRlDisplayinfo'", RelativeLayout.class);
        target.mRlCool = Utils.findRequiredViewAsType(view, R.id.rl_cool, "field 'mRlCool'", RelativeLayout.class);
        target.mRlApplist = Utils.findRequiredViewAsType(view, R.id.rl_applist, "field 'mRlApplist'", RelativeLayout.class);
        target.mTvAppnum = Utils.findRequiredViewAsType(view, R.id.tv_appnum, "field 'mTvAppnum'", TextView.class);
        target.mTvCleanbtn = Utils.findRequiredViewAsType(view, R.id.tv_cleanbtn, "field 'mTvCleanbtn'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the fields can be cleared through it after the member is nulled.
        CleanScanResultsActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the target first makes any second unbind() throw, so bindings are released
            // only once.
            this.activity = null;
            // Nulling the fields drops the activity's references to the view tree, so the views
            // can be freed with the layout; code that runs after unbind() finds these fields null.
            activity.mIvBack = null;
            activity.mTitle = null;
            activity.mIvWhitelist = null;
            activity.mRvApplist = null;
            activity.mTvAccinfo = null;
            activity.mTvUnit = null;
            activity.mRlAcc = null;
            activity.mTvElectricity = null;
            activity.mBattery = null;
            activity.mLlBatteryinfo = null;
            activity.mTvCpuTemperature = null;
            activity.mTvTemperatureUnit = null;
            activity.mTvTemperatureHigh = null;
            activity.mRlDisplayinfo = null;
            activity.mRlCool = null;
            activity.mRlApplist = null;
            activity.mTvAppnum = null;
            activity.mTvCleanbtn = null;
        }
    }
}
