/*
 * Fills CleanGiftActivity's three view fields from a source view by id and sets them back to null
 * on unbind. Butter Knife's required-view lookups throw, naming the field, when a view is missing
 * or has the wrong type.
 */
package com.zenleria.LightCleaner.activity;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenleria.LightCleaner.R;

public class CleanGiftActivity_ViewBinding implements Unbinder {
    private CleanGiftActivity target;

    public CleanGiftActivity_ViewBinding(CleanGiftActivity target, View source) {
        this.target = target;

        target.mIvGift1 = Utils.findRequiredViewAsType(source, R.id.iv_gift1, "field 'mIvGift1'", AppCompatImageView.class);
        target.mIvGift2 = Utils.findRequiredViewAsType(source, R.id.iv_gift2, "field 'mIvGift2'", AppCompatImageView.class);
        target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
    }

    @Override
    public void unbind() {
        CleanGiftActivity target = this.target;
        // Unbinding works once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvGift1 = null;
        target.mIvGift2 = null;
        target.mView = null;
    }
}
