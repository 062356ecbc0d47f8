/*
 * Binds the views of the garbage scan screen's layout to fields of CleanGarbageScanAnimActivity
 * and clears them again. ButterKnife.bind in that activity finds and runs this constructor, which
 * looks up each view by id in the root and writes it into the activity. unbind is the paired
 * teardown and may run only once.
 */
package com.zenleria.LightCleaner.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.view.MovingDotView;
import com.zenleria.LightCleaner.view.NumberAnimtextView;

 public class CleanGarbageScanAnimActivity_ViewBinding implements Unbinder {
   /**
    * Kept only for unbind; it becomes null after the first call, which marks the bindings as
    * cleared.
    */
   private CleanGarbageScanAnimActivity target;

   /**
    * Each lookup is required: a missing id, or a view of another class, makes Butter Knife throw
    * with the quoted field description. So every id listed here must stay in
    * activity_garbage_scan_anim.
    */
   public CleanGarbageScanAnimActivity_ViewBinding(CleanGarbageScanAnimActivity target,
       View source) {
     this.target = target;

     target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
     target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
     target.mTvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'mTvScan'", TextView.class);
     target.mTvGarbageInfo = Utils.findRequiredViewAsType(source, R.id.tv_garbage_info, "field 'mTvGarbageInfo'", NumberAnimtextView.class);
     target.mTvGarbageUnit = Utils.findRequiredViewAsType(source, R.id.tv_garbage_unit, "field 'mTvGarbageUnit'", TextView.class);
     target.mIvCache = Utils.findRequiredViewAsType(source, R.id.iv_cache, "field 'mIvCache'", ImageView.class);
     target.mIvAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'mIvAd'", ImageView.class);
     target.mIvUninstalled = Utils.findRequiredViewAsType(source, R.id.iv_uninstalled, "field 'mIvUninstalled'", ImageView.class);
     target.mIvApk = Utils.findRequiredViewAsType(source, R.id.iv_apk, "field 'mIvApk'", ImageView.class);
     target.mMovingdotview = Utils.findRequiredViewAsType(source, R.id.movingdotview, "field 'mMovingdotview'", MovingDotView.class);
     target.mRlGarbageInfo = Utils.findRequiredViewAsType(source, R.id.rl_garbage_info, "field 'mRlGarbageInfo'", RelativeLayout.class);
     // The field name differs from its id (iv_garbage_scan); renaming either side means updating
     // this line and the activity's BindView to match.
     target.mIvScananim = Utils.findRequiredViewAsType(source, R.id.iv_garbage_scan, "field 'mIvScananim'", ImageView.class);
   }

   @Override
   public void unbind() {
     CleanGarbageScanAnimActivity target = this.target;
     // A second unbind throws instead of being ignored.
     if (target == null) throw new IllegalStateException("Bindings already cleared.");
     this.target = null;

     // Nulling the fields releases the views so they can be collected even if the activity object
     // lives on.
     target.mIvBack = null;
     target.mTitle = null;
     target.mTvScan = null;
     target.mTvGarbageInfo = null;
     target.mTvGarbageUnit = null;
     target.mIvCache = null;
     target.mIvAd = null;
     target.mIvUninstalled = null;
     target.mIvApk = null;
     target.mMovingdotview = null;
     target.mRlGarbageInfo = null;
     target.mIvScananim = null;
   }
 }
