/*
 * Binds the back icon, title and list of the whitelist layout into CleanWhiteListActivity, and
 * releases them once in unbind().
 */
package com.zenleria.LightCleaner.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenleria.LightCleaner.R;

/**
 * Fills the activity's view fields from its layout; unbind() clears them.
 */
public class CleanWhiteListActivity_ViewBinding implements Unbinder {
    /**
     * Held from construction to the first unbind(); null afterwards.
     */
    private CleanWhiteListActivity target;

    /**
     * source must hold the whitelist layout; a missing id or wrong widget type stops binding at
     * that field.
     */
    public CleanWhiteListActivity_ViewBinding(CleanWhiteListActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or holds another widget type; the quoted field
        // name labels that error.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mRvWhitelist = Utils.findRequiredViewAsType(source, R.id.rv_whitelist, "field 'mRvWhitelist'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CleanWhiteListActivity target = this.target;
        // A repeated unbind() throws here before touching any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any second unbind() throw, so bindings are released
        // only once.
        this.target = null;

        // After this, the activity's fields no longer keep the views alive.
        target.mIvBack = null;
        target.mTitle = null;
        target.mRvWhitelist = null;
    }
}
