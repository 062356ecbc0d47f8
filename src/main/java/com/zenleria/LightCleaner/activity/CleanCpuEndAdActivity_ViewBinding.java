/*
 * Connects each view field of a CleanCpuEndAdActivity to the view with the matching id under a
 * root view, and later drops those references. The constructor does all twenty lookups up front,
 * and unbind clears the same twenty fields. The two lists must stay in step when a view is added
 * or removed. unbind may be called only once per instance.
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
import com.zenleria.LightCleaner.view.MovingSnowView;

public class CleanCpuEndAdActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set in the constructor and nulled by unbind, so null means the
   * bindings are already cleared.
   */
  private CleanCpuEndAdActivity target;

  /**
   * source is the root searched for every id. Each findRequiredViewAsType call throws if the id is
   * absent or the view is not of the given class, so a layout mismatch fails here at bind time
   * rather than later as a null field.
   */
  public CleanCpuEndAdActivity_ViewBinding(CleanCpuEndAdActivity target, View source) {
    this.target = target;

    // The quoted text names the field, so an error message points at the binding that failed.
    target.mMovingdotview = Utils.findRequiredViewAsType(source, R.id.movingdotview, "field 'mMovingdotview'", MovingSnowView.class);
    target.mIvSnow = Utils.findRequiredViewAsType(source, R.id.iv_snow, "field 'mIvSnow'", ImageView.class);
    target.mTvCpuHint = Utils.findRequiredViewAsType(source, R.id.tv_cpu_hint, "field 'mTvCpuHint'", TextView.class);
    target.mMainCircularprogressbar = Utils.findRequiredViewAsType(source, R.id.main_circularprogressbar, "field 'mMainCircularprogressbar'", CircularProgressBar.class);
    target.mIvEnd = Utils.findRequiredViewAsType(source, R.id.iv_end, "field 'mIvEnd'", ImageView.class);
    target.mRlIvEnd = Utils.findRequiredViewAsType(source, R.id.rl_iv_end, "field 'mRlIvEnd'", RelativeLayout.class);
    target.mTvEndInfo = Utils.findRequiredViewAsType(source, R.id.tv_end_info, "field 'mTvEndInfo'", TextView.class);
    target.mTvEndUnit = Utils.findRequiredViewAsType(source, R.id.tv_end_unit, "field 'mTvEndUnit'", TextView.class);
    target.mRlEndInfo = Utils.findRequiredViewAsType(source, R.id.rl_end_info, "field 'mRlEndInfo'", RelativeLayout.class);
    target.mTvEndInfoSign = Utils.findRequiredViewAsType(source, R.id.tv_end_info_sign, "field 'mTvEndInfoSign'", TextView.class);
    target.mTvGarbageBtn = Utils.findRequiredViewAsType(source, R.id.tv_garbage_btn, "field 'mTvGarbageBtn'", TextView.class);
    target.mTvPowerBtn = Utils.findRequiredViewAsType(source, R.id.tv_power_btn, "field 'mTvPowerBtn'", TextView.class);
    target.mTvAccBtn = Utils.findRequiredViewAsType(source, R.id.tv_acc_btn, "field 'mTvAccBtn'", TextView.class);
    target.mLlPublicBottom = Utils.findRequiredViewAsType(source, R.id.ll_public_bottom, "field 'mLlPublicBottom'", LinearLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mIvPublic = Utils.findRequiredViewAsType(source, R.id.iv_public, "field 'mIvPublic'", ImageView.class);
    target.mTvPublicInfo = Utils.findRequiredViewAsType(source, R.id.tv_public_info, "field 'mTvPublicInfo'", TextView.class);
    target.mTvPublicInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_public_info2, "field 'mTvPublicInfo2'", TextView.class);
    target.mLlAd = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'mLlAd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Read into a local first so the fields can still be cleared after this.target is set to null.
    CleanCpuEndAdActivity target = this.target;
    // A second call finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields are null, so code running after unbind must not
    // touch them.
    target.mMovingdotview = null;
    target.mIvSnow = null;
    target.mTvCpuHint = null;
    target.mMainCircularprogressbar = null;
    target.mIvEnd = null;
    target.mRlIvEnd = null;
    target.mTvEndInfo = null;
    target.mTvEndUnit = null;
    target.mRlEndInfo = null;
    target.mTvEndInfoSign = null;
    target.mTvGarbageBtn = null;
    target.mTvPowerBtn = null;
    target.mTvAccBtn = null;
    target.mLlPublicBottom = null;
    target.mIvBack = null;
    target.mTitle = null;
    target.mIvPublic = null;
    target.mTvPublicInfo = null;
    target.mTvPublicInfo2 = null;
    target.mLlAd = null;
  }
}
