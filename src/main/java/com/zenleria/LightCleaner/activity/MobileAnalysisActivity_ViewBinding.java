/*
 * Binds views for MobileAnalysisActivity in the Butter Knife style. The constructor looks up each
 * id in the source view and stores it in the matching activity field. unbind later clears those
 * fields. The fields are assigned directly, so they must not be private in the activity. A missing
 * id or a wrong view type fails at bind time, and the quoted field name is given in the error.
 * unbind works once per binding, and a second call throws.
 */
package com.zenleria.LightCleaner.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenleria.LightCleaner.R;

public class MobileAnalysisActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound, and set to null by unbind, which marks the bindings as cleared.
   */
  private MobileAnalysisActivity target;

  /**
   * source is the view hierarchy that is searched, and each lookup must succeed or the constructor
   * throws.
   */
  public MobileAnalysisActivity_ViewBinding(MobileAnalysisActivity target, View source) {
    this.target = target;

    // The quoted description is used only in the error message when the id is absent or has a
    // different type.
    target.mAnalyRam = Utils.findRequiredViewAsType(source, R.id.analy_ram, "field 'mAnalyRam'", TextView.class);
    target.mAnalyRamDetails = Utils.findRequiredViewAsType(source, R.id.analy_ram_details, "field 'mAnalyRamDetails'", TextView.class);
    target.mAnalyAccBt = Utils.findRequiredViewAsType(source, R.id.analy_acc_bt, "field 'mAnalyAccBt'", TextView.class);
    target.mAnalyStorage = Utils.findRequiredViewAsType(source, R.id.analy_storage, "field 'mAnalyStorage'", TextView.class);
    target.mAnalyStorageDetails = Utils.findRequiredViewAsType(source, R.id.analy_storage_details, "field 'mAnalyStorageDetails'", TextView.class);
    target.mAnalyGarbageBt = Utils.findRequiredViewAsType(source, R.id.analy_garbage_bt, "field 'mAnalyGarbageBt'", TextView.class);
    target.mAnalyCpu = Utils.findRequiredViewAsType(source, R.id.analy_cpu, "field 'mAnalyCpu'", TextView.class);
    target.mAnalyCpuDetails = Utils.findRequiredViewAsType(source, R.id.analy_cpu_details, "field 'mAnalyCpuDetails'", TextView.class);
    target.mAnalyTemUnit = Utils.findRequiredViewAsType(source, R.id.analy_tem_unit, "field 'mAnalyTemUnit'", TextView.class);
    target.mAnalyCoolBt = Utils.findRequiredViewAsType(source, R.id.analy_cool_bt, "field 'mAnalyCoolBt'", TextView.class);
    target.mAnalyBattery = Utils.findRequiredViewAsType(source, R.id.analy_battery, "field 'mAnalyBattery'", TextView.class);
    target.mAnalyBatteryDetails = Utils.findRequiredViewAsType(source, R.id.analy_battery_details, "field 'mAnalyBatteryDetails'", TextView.class);
    target.mAnalySaveBt = Utils.findRequiredViewAsType(source, R.id.analy_save_bt, "field 'mAnalySaveBt'", TextView.class);
    // The four seek bars must be SeekBar instances in the layout, or the type check fails.
    target.mMemorySeekbar = Utils.findRequiredViewAsType(source, R.id.memory_seekbar, "field 'mMemorySeekbar'", SeekBar.class);
    target.mStorageSeekbar = Utils.findRequiredViewAsType(source, R.id.storage_seekbar, "field 'mStorageSeekbar'", SeekBar.class);
    target.mCpuSeekbar = Utils.findRequiredViewAsType(source, R.id.cpu_seekbar, "field 'mCpuSeekbar'", SeekBar.class);
    target.mBatterySeekbar = Utils.findRequiredViewAsType(source, R.id.battery_seekbar, "field 'mBatterySeekbar'", SeekBar.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // title_layout1 is bound as a RelativeLayout, so changing its root type in the layout breaks
    // binding.
    target.mTitleLayout1 = Utils.findRequiredViewAsType(source, R.id.title_layout1, "field 'mTitleLayout1'", RelativeLayout.class);
    target.mTvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'mTvBrand'", TextView.class);
    target.mTvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'mTvModel'", TextView.class);
    target.mTvCpuCore = Utils.findRequiredViewAsType(source, R.id.tv_cpu, "field 'mTvCpuCore'", TextView.class);
    target.mTvMemory = Utils.findRequiredViewAsType(source, R.id.tv_memory, "field 'mTvMemory'", TextView.class);
    target.mStorage = Utils.findRequiredViewAsType(source, R.id.storage, "field 'mStorage'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mTvRearCam = Utils.findRequiredViewAsType(source, R.id.tv_rear_cam, "field 'mTvRearCam'", TextView.class);
    target.mTvFrnCam = Utils.findRequiredViewAsType(source, R.id.tv_frn_cam, "field 'mTvFrnCam'", TextView.class);
    target.mTvResoluion = Utils.findRequiredViewAsType(source, R.id.tv_resoluion, "field 'mTvResoluion'", TextView.class);
  }

  @Override
  public void unbind() {
    MobileAnalysisActivity target = this.target;
    // Guards against a second unbind, which would otherwise silently do nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binding is marked as spent.
    this.target = null;

    // Dropping every view reference lets the old view hierarchy be garbage-collected while the
    // activity object lives on. The activity must not use these fields after unbind.
    target.mAnalyRam = null;
    target.mAnalyRamDetails = null;
    target.mAnalyAccBt = null;
    target.mAnalyStorage = null;
    target.mAnalyStorageDetails = null;
    target.mAnalyGarbageBt = null;
    target.mAnalyCpu = null;
    target.mAnalyCpuDetails = null;
    target.mAnalyTemUnit = null;
    target.mAnalyCoolBt = null;
    target.mAnalyBattery = null;
    target.mAnalyBatteryDetails = null;
    target.mAnalySaveBt = null;
    target.mMemorySeekbar = null;
    target.mStorageSeekbar = null;
    target.mCpuSeekbar = null;
    target.mBatterySeekbar = null;
    target.mIvBack = null;
    target.mTitle = null;
    target.mTitleLayout1 = null;
    target.mTvBrand = null;
    target.mTvModel = null;
    target.mTvCpuCore = null;
    target.mTvMemory = null;
    target.mStorage = null;
    target.mTvVersion = null;
    target.mTvRearCam = null;
    target.mTvFrnCam = null;
    target.mTvResoluion = null;
  }
}
