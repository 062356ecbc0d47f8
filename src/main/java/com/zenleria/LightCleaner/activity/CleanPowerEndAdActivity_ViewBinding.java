/*
 * Assigns each bound view field of CleanPowerEndAdActivity by looking up its id in the given root
 * view and casting it to the field's declared type, and sets them all back to null on unbind. The
 * constructor must run before the activity touches any of these fields. unbind clears the held
 * target first, so a second call is detected and rejected.
 */
package com.zenleria.LightCleaner.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.view.AutofitTextView;

public class CleanPowerEndAdActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; unbind uses null here to mean the bindings are
   * already cleared.
   */
  private CleanPowerEndAdActivity target;

  public CleanPowerEndAdActivity_ViewBinding(CleanPowerEndAdActivity target, View source) {
    this.target = target;

    // The quoted field name is passed for the library's error message when an id is missing or its
    // view has another type.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mIvWhitelist = Utils.findRequiredViewAsType(source, R.id.iv_whitelist, "field 'mIvWhitelist'", ImageView.class);
    target.mIvPowerEnd = Utils.findRequiredViewAsType(source, R.id.iv_power_end, "field 'mIvPowerEnd'", ImageView.class);
    target.mTvPower = Utils.findRequiredViewAsType(source, R.id.tv_power, "field 'mTvPower'", AutofitTextView.class);
    target.mTvPowerInfo = Utils.findRequiredViewAsType(source, R.id.tv_power_info, "field 'mTvPowerInfo'", TextView.class);
    target.mLlPublicBottom = Utils.findRequiredViewAsType(source, R.id.ll_public_bottom, "field 'mLlPublicBottom'", LinearLayout.class);
    target.mTvGarbageBtn = Utils.findRequiredViewAsType(source, R.id.tv_garbage_btn, "field 'mTvGarbageBtn'", TextView.class);
    target.mTvAccBtn = Utils.findRequiredViewAsType(source, R.id.tv_acc_btn, "field 'mTvAccBtn'", TextView.class);
    target.mTvCpuBtn = Utils.findRequiredViewAsType(source, R.id.tv_cpu_btn, "field 'mTvCpuBtn'", TextView.class);
    target.mIvPublic = Utils.findRequiredViewAsType(source, R.id.iv_public, "field 'mIvPublic'", ImageView.class);
    target.mTvPublicInfo = Utils.findRequiredViewAsType(source, R.id.tv_public_info, "field 'mTvPublicInfo'", TextView.class);
    target.mTvPublicInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_public_info2, "field 'mTvPublicInfo2'", TextView.class);
    target.mLlAd = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'mLlAd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CleanPowerEndAdActivity target = this.target;
    // A second unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call sees null and throws.
    this.target = null;

    target.mIvBack = null;
    target.mTitle = null;
    target.mIvWhitelist = null;
    target.mIvPowerEnd = null;
    target.mTvPower = null;
    target.mTvPowerInfo = null;
    target.mLlPublicBottom = null;
    target.mTvGarbageBtn = null;
    target.mTvAccBtn = null;
    target.mTvCpuBtn = null;
    target.mIvPublic = null;
    target.mTvPublicInfo = null;
    target.mTvPublicInfo2 = null;
    target.mLlAd = null;
  }
}
