/*
 * Connects CleanAccScanAnimActivity's view fields to the views in its inflated layout. The
 * constructor looks up every id under the given root view and writes each view straight into the
 * activity's package-visible fields. unbind reverses this by nulling the same fields. Both methods
 * must list the same fields: a field added to only one of them either stays null or keeps its view
 * after unbind.
 */
package com.zenleria.LightCleaner.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenleria.LightCleaner.R;
import com.zenleria.LightCleaner.view.NumberAnimtextView;

/**
 * Fills the activity's view fields from its layout; unbind() clears them.
 */
public class CleanAccScanAnimActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, and its null state is what marks the
     * binding as released.
     */
    private CleanAccScanAnimActivity activity;

    /**
     * Takes the activity and the root view to search. The activity's fields are usable only after
     * this returns, so anything that reads them must run after binding.
     */
    public CleanAccScanAnimActivity_ViewBinding(CleanAccScanAnimActivity target, View view) {
        this.activity = target;

        // Each lookup throws if the id is missing or holds another widget type; the quoted field
        // name labels that error.
        target.mIvBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTvScan = Utils.findRequiredViewAsType(view, R.id.tv_scan, "field 'mTvScan'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
        target.mTvAccInfo = Utils.findRequiredViewAsType(view, R.id.tv_acc_info, "field 'mTvAccInfo'", NumberAnimtextView.class);
        target.mTvAccInfoUnit = Utils.findRequiredViewAsType(view, R.id.tv_acc_info_unit, "field 'mTvAccInfoUnit'", TextView.class);
        target.mIvScananim = Utils.findRequiredViewAsType(view, R.id.iv_scananim, "field 'mIvScananim'", ImageView.class);
        target.mIvIcon1 = Utils.findRequiredViewAsType(view, R.id.iv_icon1, "field 'mIvIcon1'", ImageView.class);
        target.mIvIcon2 = Utils.findRequiredViewAsType(view, R.id.iv_icon2, "field 'mIvIcon2'", ImageView.class);
        target.mIvIcon3 = Utils.findRequiredViewAsType(view, R.id.iv_icon3, "field 'mIvIcon3'", ImageView.class);
        target.mTvName1 = Utils.findRequiredViewAsType(view, R.id.tv_name1, "field 'mTvName1'", TextView.class);
        target.mTvName2 = Utils.findRequiredViewAsType(view, R.id.tv_name2, "field 'mTvName2'", TextView.class);
        target.mTvName3 = Utils.findRequiredViewAsType(view, R.id.tv_name3, "field 'mTvName3'", TextView.class);
        target.mLlIcon1 = Utils.findRequiredViewAsType(view, R.id.ll_icon1, "field 'mLlIcon1'", LinearLayout.class);
        target.mLlIcon2 = Utils.findRequiredViewAsType(view, R.id.ll_icon2, "field 'mLlIcon2'", LinearLayout.class);
        target.mLlIcon3 = Utils.findRequiredViewAsType(view, R.id.ll_icon3, "field 'mLlIcon3'", LinearLayout.class);
        // Kept as a plain View with no type check, so any widget type at this id is accepted.
        target.mVScanXian = Utils.findRequiredView(view, R.id.v_scan_xian, "field 'mVScanXian'");
    }

    @Override
    public void unbind() {
        // Read into a local so the fields can still be cleared after the member is nulled.
        CleanAccScanAnimActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the target first makes any second unbind() throw, so bindings are released
            // only once.
            this.activity = null;
            // Nulling releases the views so the activity no longer holds the layout, and reading
            // any of these fields after unbind gives null.
            activity.mIvBack = null;
            activity.mTvScan = null;
            activity.mTitle = null;
            activity.mTvAccInfo = null;
            activity.mTvAccInfoUnit = null;
            activity.mIvScananim = null;
            activity.mIvIcon1 = null;
            activity.mIvIcon2 = null;
            activity.mIvIcon3 = null;
            activity.mTvName1 = null;
            activity.mTvName2 = null;
            activity.mTvName3 = null;
            activity.mLlIcon1 = null;
            activity.mLlIcon2 = null;
            activity.mLlIcon3 = null;
            activity.mVScanXian = null;
        }
    }
}
