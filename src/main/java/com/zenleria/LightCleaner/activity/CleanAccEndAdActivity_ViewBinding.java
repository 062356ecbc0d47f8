/*
 * Connects each annotated view field of CleanAccEndAdActivity to its view in a layout, and can
 * clear those fields again. The constructor looks up every id in the source view and casts the
 * result to the field's type. unbind releases the activity and sets every field to null.
 */
package com.zenleria.LightCleaner.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.view.MovingLineView;

/**
 * Holds the activity whose fields are filled. Null after unbind, which makes a second unbind fail.
 */
public class CleanAccEndAdActivity_ViewBinding implements Unbinder {
  private CleanAccEndAdActivity target;

  /**
   * Fails at construction if any required id is missing from source or has the wrong type. Every
   * field is assigned in this constructor, so none is left unset.
   */
  public CleanAccEndAdActivity_ViewBinding(CleanAccEndAdActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup or cast fails.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMvLineBg = Utils.findRequiredViewAsType(source, R.id.mv_line_bg, "field 'mMvLineBg'", MovingLineView.class);
    target.mIvEnd = Utils.findRequiredViewAsType(source, R.id.iv_end, "field 'mIvEnd'", ImageView.class);
    target.mMainCircularprogressbar = Utils.findRequiredViewAsType(source, R.id.main_circularprogressbar, "field 'mMainCircularprogressbar'", CircularProgressBar.class);
    target.mTvEndInfo = Utils.findRequiredViewAsType(source, R.id.tv_end_info, "field 'mTvEndInfo'", TextView.class);
    target.mTvEndUnit = Utils.findRequiredViewAsType(source, R.id.tv_end_unit, "field 'mTvEndUnit'", TextView.class);
    target.mTvGarbageBtn = Utils.findRequiredViewAsType(source, R.id.tv_garbage_btn, "field 'mTvGarbageBtn'", TextView.class);
    target.mTvCpuBtn = Utils.findRequiredViewAsType(source, R.id.tv_cpu_btn, "field 'mTvCpuBtn'", TextView.class);
    target.mTvPowerBtn = Utils.findRequiredViewAsType(source, R.id.tv_power_btn, "field 'mTvPowerBtn'", TextView.class);
    target.mTvAccHint = Utils.findRequiredViewAsType(source, R.id.tv_acc_hint, "field 'mTvAccHint'", TextView.class);
    target.mIvRockets = Utils.findRequiredViewAsType(source, R.id.iv_rockets, "field 'mIvRockets'", ImageView.class);
    target.mRlEnd = Utils.findRequiredViewAsType(source, R.id.rl_end, "field 'mRlEnd'", RelativeLayout.class);
    target.mRlIvEnd = Utils.findRequiredViewAsType(source, R.id.rl_iv_end, "field 'mRlIvEnd'", RelativeLayout.class);
    target.mTvEndInfoSign = Utils.findRequiredViewAsType(source, R.id.tv_end_info_sign, "field 'mTvEndInfoSign'", TextView.class);
    target.mRlEndInfo = Utils.findRequiredViewAsType(source, R.id.rl_end_info, "field 'mRlEndInfo'", RelativeLayout.class);
    target.mIvPublic = Utils.findRequiredViewAsType(source, R.id.iv_public, "field 'mIvPublic'", ImageView.class);
    target.mTvPublicInfo = Utils.findRequiredViewAsType(source, R.id.tv_public_info, "field 'mTvPublicInfo'", TextView.class);
    target.mTvPublicInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_public_info2, "field 'mTvPublicInfo2'", TextView.class);
    target.mLlPublicBottom = Utils.findRequiredViewAsType(source, R.id.ll_public_bottom, "field 'mLlPublicBottom'", LinearLayout.class);
    target.mIvWhitelist = Utils.findRequiredViewAsType(source, R.id.iv_whitelist, "field 'mIvWhitelist'", ImageView.class);
    target.mLlAd = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'mLlAd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CleanAccEndAdActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this object no longer keeps the
    // activity reachable.
    this.target = null;

    // Setting the fields to null releases the activity's references to its views.
    target.mIvBack = null;
    target.mTitle = null;
    target.mMvLineBg = null;
    target.mIvEnd = null;
    target.mMainCircularprogressbar = null;
    target.mTvEndInfo = null;
    target.mTvEndUnit = null;
    target.mTvGarbageBtn = null;
    target.mTvCpuBtn = null;
    target.mTvPowerBtn = null;
    target.mTvAccHint = null;
    target.mIvRockets = null;
    target.mRlEnd = null;
    target.mRlIvEnd = null;
    target.mTvEndInfoSign = null;
    target.mRlEndInfo = null;
    target.mIvPublic = null;
    target.mTvPublicInfo = null;
    target.mTvPublicInfo2 = null;
    target.mLlPublicBottom = null;
    target.mIvWhitelist = null;
    target.mLlAd = null;
  }
}
