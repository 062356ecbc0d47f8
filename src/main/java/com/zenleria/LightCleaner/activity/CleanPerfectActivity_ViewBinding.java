/*
 * Fills each of CleanPerfectActivity's nineteen bound view fields from a source view by id,
 * checking each view's type, and sets every one of them back to null on unbind.
 */
package com.zenleria.LightCleaner.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenleria.LightCleaner.R;

public class CleanPerfectActivity_ViewBinding implements Unbinder {
    private CleanPerfectActivity target;

    /**
     * Each lookup throws an exception naming the field if the id is absent or the view is not of
     * the expected class, so the layout must contain all nineteen ids with those types.
     */
    public CleanPerfectActivity_ViewBinding(CleanPerfectActivity target, View source) {
        this.target = target;

        target.mIvWhitelist = Utils.findRequiredViewAsType(source, R.id.iv_whitelist, "field 'mIvWhitelist'", ImageView.class);
        target.mTvGarbageBtn = Utils.findRequiredViewAsType(source, R.id.tv_garbage_btn, "field 'mTvGarbageBtn'", TextView.class);
        target.mTvCpuBtn = Utils.findRequiredViewAsType(source, R.id.tv_cpu_btn, "field 'mTvCpuBtn'", TextView.class);
        target.mTvPowerBtn = Utils.findRequiredViewAsType(source, R.id.tv_power_btn, "field 'mTvPowerBtn'", TextView.class);
        target.mLlPublicBottom = Utils.findRequiredViewAsType(source, R.id.ll_public_bottom, "field 'mLlPublicBottom'", LinearLayout.class);
        target.mIvPublic = Utils.findRequiredViewAsType(source, R.id.iv_public, "field 'mIvPublic'", ImageView.class);
        target.mTvPublicInfo = Utils.findRequiredViewAsType(source, R.id.tv_public_info, "field 'mTvPublicInfo'", TextView.class);
        target.mTvPublicInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_public_info2, "field 'mTvPublicInfo2'", TextView.class);
        target.mLlGarbage = Utils.findRequiredViewAsType(source, R.id.ll_garbage, "field 'mLlGarbage'", LinearLayout.class);
        target.mLlCool = Utils.findRequiredViewAsType(source, R.id.ll_cool, "field 'mLlCool'", LinearLayout.class);
        target.mLlPower = Utils.findRequiredViewAsType(source, R.id.ll_power, "field 'mLlPower'", LinearLayout.class);
        target.mLlAcc = Utils.findRequiredViewAsType(source, R.id.ll_acc, "field 'mLlAcc'", LinearLayout.class);
        target.mTvAccBtn = Utils.findRequiredViewAsType(source, R.id.tv_acc_btn, "field 'mTvAccBtn'", TextView.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mIvPerfect = Utils.findRequiredViewAsType(source, R.id.iv_perfect, "field 'mIvPerfect'", ImageView.class);
        target.mTvPerfect = Utils.findRequiredViewAsType(source, R.id.tv_perfect, "field 'mTvPerfect'", TextView.class);
        target.mTvPerfectInfo = Utils.findRequiredViewAsType(source, R.id.tv_perfect_info, "field 'mTvPerfectInfo'", TextView.class);
        target.mLlAd = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'mLlAd'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CleanPerfectActivity target = this.target;
        // Unbinding works once; a second call finds target already null and throws instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before its fields are cleared, so this binding no longer
        // holds the activity once unbind returns.
        this.target = null;

        // After these assignments, any click handler or animation listener in the activity that
        // still runs would find its view fields null.
        target.mIvWhitelist = null;
        target.mTvGarbageBtn = null;
        target.mTvCpuBtn = null;
        target.mTvPowerBtn = null;
        target.mLlPublicBottom = null;
        target.mIvPublic = null;
        target.mTvPublicInfo = null;
        target.mTvPublicInfo2 = null;
        target.mLlGarbage = null;
        target.mLlCool = null;
        target.mLlPower = null;
        target.mLlAcc = null;
        target.mTvAccBtn = null;
        target.mIvBack = null;
        target.mTitle = null;
        target.mIvPerfect = null;
        target.mTvPerfect = null;
        target.mTvPerfectInfo = null;
        target.mLlAd = null;
    }
}
