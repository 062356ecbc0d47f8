/*
 * Connects CleanGarbageEndAdActivity's view fields to its inflated layout and releases them again.
 * The constructor writes each found view into the activity's package-visible fields, and unbind
 * nulls the same set in the same order. The field lists in both methods must stay in step with the
 * activity's bound fields and with the layout ids. A view added to the activity needs a lookup
 * here and a matching null in unbind.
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
import com.zenleria.LightCleaner.view.MovingDotView;

/**
 * Binds the views of CleanGarbageEndAdActivity to its fields and clears them again in unbind().
 */
public class CleanGarbageEndAdActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It stays non-null until unbind, which uses the null as its
   * already-released mark.
   */
  private CleanGarbageEndAdActivity target;

  /**
   * Every lookup is required: a missing id or a view of another type throws here, inside
   * ButterKnife.bind, naming the field.
   */
  public CleanGarbageEndAdActivity_ViewBinding(CleanGarbageEndAdActivity target, View source) {
    this.target = target;

    // The lookups run in order, so the first missing or mistyped id stops binding and the later
    // fields stay unset.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // Typed as MovingDotView, the project's own view class, so the layout must declare that exact
    // class or a subclass at movingdotview.
    target.mMovingdotview = Utils.findRequiredViewAsType(source, R.id.movingdotview, "field 'mMovingdotview'", MovingDotView.class);
    // CircularProgressBar comes from an external library, so the layout must use that library's
    // view at this id.
    target.mMainCircularprogressbar = Utils.findRequiredViewAsType(source, R.id.main_circularprogressbar, "field 'mMainCircularprogressbar'", CircularProgressBar.class);
    target.mIvFan = Utils.findRequiredViewAsType(source, R.id.iv_fan, "field 'mIvFan'", ImageView.class);
    target.mIvEnd = Utils.findRequiredViewAsType(source, R.id.iv_end, "field 'mIvEnd'", ImageView.class);
    target.mRlIvEnd = Utils.findRequiredViewAsType(source, R.id.rl_iv_end, "field 'mRlIvEnd'", RelativeLayout.class);
    // The number and its unit are separate TextViews, so they can be set apart.
    target.mTvEndInfo = Utils.findRequiredViewAsType(source, R.id.tv_end_info, "field 'mTvEndInfo'", TextView.class);
    target.mTvEndUnit = Utils.findRequiredViewAsType(source, R.id.tv_end_unit, "field 'mTvEndUnit'", TextView.class);
    target.mRlEndInfo = Utils.findRequiredViewAsType(source, R.id.rl_end_info, "field 'mRlEndInfo'", RelativeLayout.class);
    target.mTvEndInfoSign = Utils.findRequiredViewAsType(source, R.id.tv_end_info_sign, "field 'mTvEndInfoSign'", TextView.class);
    target.mTvGarbageHint = Utils.findRequiredViewAsType(source, R.id.tv_garbage_hint, "field 'mTvGarbageHint'", TextView.class);
    target.mIvTrash = Utils.findRequiredViewAsType(source, R.id.iv_trash, "field 'mIvTrash'", ImageView.class);
    target.mRlTrash = Utils.findRequiredViewAsType(source, R.id.rl_trash, "field 'mRlTrash'", RelativeLayout.class);
    // The three shortcut buttons bound here are CPU, power and accelerate, the modes other than
    // garbage.
    target.mTvCpuBtn = Utils.findRequiredViewAsType(source, R.id.tv_cpu_btn, "field 'mTvCpuBtn'", TextView.class);
    target.mTvPowerBtn = Utils.findRequiredViewAsType(source, R.id.tv_power_btn, "field 'mTvPowerBtn'", TextView.class);
    target.mTvAccBtn = Utils.findRequiredViewAsType(source, R.id.tv_acc_btn, "field 'mTvAccBtn'", TextView.class);
    target.mLlPublicBottom = Utils.findRequiredViewAsType(source, R.id.ll_public_bottom, "field 'mLlPublicBottom'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mIvPublic = Utils.findRequiredViewAsType(source, R.id.iv_public, "field 'mIvPublic'", ImageView.class);
    target.mTvPublicInfo = Utils.findRequiredViewAsType(source, R.id.tv_public_info, "field 'mTvPublicInfo'", TextView.class);
    target.mTvPublicInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_public_info2, "field 'mTvPublicInfo2'", TextView.class);
    // mLlAd is only revealed when an ad loads; the ad itself goes into layout_ad, looked up
    // separately by the activity.
    target.mLlAd = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'mLlAd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the member is cleared, so the nulling below still reaches the
    // activity.
    CleanGarbageEndAdActivity target = this.target;
    // A second unbind throws, because target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field, so the guard above catches the next call.
    this.target = null;

    // Every field set in the constructor is nulled, so the activity no longer holds these views.
    target.mIvBack = null;
    target.mMovingdotview = null;
    target.mMainCircularprogressbar = null;
    target.mIvFan = null;
    target.mIvEnd = null;
    target.mRlIvEnd = null;
    target.mTvEndInfo = null;
    target.mTvEndUnit = null;
    target.mRlEndInfo = null;
    target.mTvEndInfoSign = null;
    target.mTvGarbageHint = null;
    target.mIvTrash = null;
    target.mRlTrash = null;
    target.mTvCpuBtn = null;
    target.mTvPowerBtn = null;
    target.mTvAccBtn = null;
    target.mLlPublicBottom = null;
    target.mTitle = null;
    target.mIvPublic = null;
    target.mTvPublicInfo = null;
    target.mTvPublicInfo2 = null;
    target.mLlAd = null;
  }
}
