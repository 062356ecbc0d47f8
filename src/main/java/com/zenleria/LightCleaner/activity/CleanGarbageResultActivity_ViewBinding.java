/*
 * Binds the views of the garbage result screen's layout to fields of CleanGarbageResultActivity
 * and clears them again, in the form Butter Knife uses. The constructor looks up each view by id
 * in the given root and writes it into the activity. unbind is its paired teardown and may run
 * only once. Every lookup searches source, so the constructor needs a root that already holds the
 * inflated layout.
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

 public class CleanGarbageResultActivity_ViewBinding implements Unbinder {
   /**
    * Held only so unbind can reach the fields; it is set to null by the first unbind, which is how
    * a second call is detected.
    */
   private CleanGarbageResultActivity target;

   /**
    * Every lookup is required: if an id is absent, or the view is not the requested class, Butter
    * Knife throws and names the field in the quoted description. So a layout edit that drops one
    * of these ids fails here, while the screen is built, rather than later as a null field.
    */
   public CleanGarbageResultActivity_ViewBinding(CleanGarbageResultActivity target, View source) {
     this.target = target;

     target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
     target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
     target.mIvWhitelist = Utils.findRequiredViewAsType(source, R.id.iv_whitelist, "field 'mIvWhitelist'", ImageView.class);
     target.mTitleLayout3 = Utils.findRequiredViewAsType(source, R.id.title_layout3, "field 'mTitleLayout3'", RelativeLayout.class);
     target.mTvGarbageInfo = Utils.findRequiredViewAsType(source, R.id.tv_garbage_info, "field 'mTvGarbageInfo'", NumberAnimtextView.class);
     target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
     target.mRlGarbageInfo = Utils.findRequiredViewAsType(source, R.id.rl_garbage_info, "field 'mRlGarbageInfo'", RelativeLayout.class);
     target.mRlGarbage = Utils.findRequiredViewAsType(source, R.id.rl_garbage, "field 'mRlGarbage'", RelativeLayout.class);
     target.mRlDisplayInfo = Utils.findRequiredViewAsType(source, R.id.rl_display_info, "field 'mRlDisplayInfo'", RelativeLayout.class);
     target.mTvGarbageNum = Utils.findRequiredViewAsType(source, R.id.tv_garbage_num, "field 'mTvGarbageNum'", TextView.class);
     // The two divider views are bound as plain View, so no cast is checked for them.
     target.mVXian = Utils.findRequiredView(source, R.id.v_xian, "field 'mVXian'");
     target.mRvGarbageList = Utils.findRequiredViewAsType(source, R.id.rv_garbage_list, "field 'mRvGarbageList'", RecyclerView.class);
     target.mVBottomXian = Utils.findRequiredView(source, R.id.v_bottom_xian, "field 'mVBottomXian'");
     target.mTvCleanBtn = Utils.findRequiredViewAsType(source, R.id.tv_clean_btn, "field 'mTvCleanBtn'", TextView.class);
     target.mLlCleanBtn = Utils.findRequiredViewAsType(source, R.id.ll_clean_btn, "field 'mLlCleanBtn'", LinearLayout.class);
   }

   @Override
   public void unbind() {
     CleanGarbageResultActivity target = this.target;
     // A second call throws instead of silently doing nothing.
     if (target == null) throw new IllegalStateException("Bindings already cleared.");
     this.target = null;

     // Nulling the fields lets the views be collected even if the activity object outlives its
     // layout.
     target.mIvBack = null;
     target.mTitle = null;
     target.mIvWhitelist = null;
     target.mTitleLayout3 = null;
     target.mTvGarbageInfo = null;
     target.mTvUnit = null;
     target.mRlGarbageInfo = null;
     target.mRlGarbage = null;
     target.mRlDisplayInfo = null;
     target.mTvGarbageNum = null;
     target.mVXian = null;
     target.mRvGarbageList = null;
     target.mVBottomXian = null;
     target.mTvCleanBtn = null;
     target.mLlCleanBtn = null;
   }
 }
