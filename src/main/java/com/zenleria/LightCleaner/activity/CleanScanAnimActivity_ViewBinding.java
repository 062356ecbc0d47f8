/*
 * Looks up five views of a CleanScanAnimActivity layout by resource id and stores them in the
 * activity's fields, then sets those fields back to null on unbind. The constructor does the
 * binding, and unbind can succeed only once after it.
 */
package com.zenleria.LightCleaner.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenleria.LightCleaner.R;

public class CleanScanAnimActivity_ViewBinding implements Unbinder {
    private CleanScanAnimActivity activity;

    public CleanScanAnimActivity_ViewBinding(CleanScanAnimActivity target, View view) {
        this.activity = target;

        // Each lookup throws if the id is missing from the view tree or the view is of another
        // type, so the layout and the field types must agree.
        target.mTvScan = Utils.findRequiredViewAsType(view, R.id.tv_scan, "field 'mTvScan'", TextView.class);
        target.mIvBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
        target.mIvScananim = Utils.findRequiredViewAsType(view, R.id.iv_scananim, "field 'mIvScananim'", ImageView.class);
        target.mIvType = Utils.findRequiredViewAsType(view, R.id.iv_type, "field 'mIvType'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Clearing the held activity reference makes any second unbind call fail with
        // IllegalStateException.
        CleanScanAnimActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            activity.mTvScan = null;
            activity.mIvBack = null;
            activity.mTitle = null;
            activity.mIvScananim = null;
            activity.mIvType = null;
        }
    }
}
