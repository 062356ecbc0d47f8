/*
 * Connects CleanMainActivity's view fields to its inflated layout and releases them again. The
 * constructor looks up each view by id and stores it in the matching package-visible field of the
 * activity. unbind sets those same fields back to null. The binder keeps the activity reference
 * only between these two calls.
 */
package com.zenleria.LightCleaner;

import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.zenleria.LightCleaner.view.NumberAnimtextView;

import pl.droidsonroids.gif.GifImageView;

public class CleanMainActivity_ViewBinding implements Unbinder {
    private CleanMainActivity activity;

    /**
     * Each lookup is a required lookup cast to the field's declared type. A missing id or a view
     * of another type stops binding with an error that names the field. Must run on the UI thread,
     * after the activity's content view is set.
     */
    @UiThread
    public CleanMainActivity_ViewBinding(CleanMainActivity activity, View view) {
        this.activity = activity;

        activity.mainImageAd = Utils.findRequiredViewAsType(view, R.id.main_image_ad, "field 'mainImageAd'", GifImageView.class);
        activity.mTvRam = Utils.findRequiredViewAsType(view, R.id.tv_ram, "field 'mTvRam'", NumberAnimtextView.class);
        activity.mTvSpace = Utils.findRequiredViewAsType(view, R.id.tv_space, "field 'mTvSpace'", NumberAnimtextView.class);
        activity.mTvRamSize = Utils.findRequiredViewAsType(view, R.id.tv_ram_size, "field 'mTvRamSize'", TextView.class);
        activity.mTvSpaceSize = Utils.findRequiredViewAsType(view, R.id.tv_space_size, "field 'mTvSpaceSize'", TextView.class);
        activity.mRlRam = Utils.findRequiredViewAsType(view, R.id.rl_ram, "field 'mRlRam'", ImageView.class);
        activity.mRlSpace = Utils.findRequiredViewAsType(view, R.id.rl_space, "field 'mRlSpace'", RelativeLayout.class);
        activity.mMainImageMenu = Utils.findRequiredViewAsType(view, R.id.main_image_menu, "field 'mMainImageMenu'", ImageView.class);
        activity.mMainLlClean = Utils.findRequiredViewAsType(view, R.id.main_ll_clean, "field 'mMainLlClean'", LinearLayout.class);
        activity.mMainLlCool = Utils.findRequiredViewAsType(view, R.id.main_ll_cool, "field 'mMainLlCool'", LinearLayout.class);
        activity.mMainLlPower = Utils.findRequiredViewAsType(view, R.id.main_ll_power, "field 'mMainLlPower'", LinearLayout.class);
        activity.mDrawerLayout = Utils.findRequiredViewAsType(view, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        activity.mRvDrawer = Utils.findRequiredViewAsType(view, R.id.rv_drawer, "field 'mRvDrawer'", RecyclerView.class);
        activity.mRamCircularprogressbar = Utils.findRequiredViewAsType(view, R.id.ram_cir_progressbar, "field 'mRamCircularprogressbar'", CircularProgressBar.class);
    }

    /**
     * Can be called only once. The activity reference is dropped before the fields are cleared, so
     * a second call finds null and throws.
     */
    @Override
    public void unbind() {
        CleanMainActivity activity = this.activity;
        // A cleared binder signals misuse loudly instead of silently doing nothing.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        // Nulls every field the constructor assigned. Any later use of these views in the activity
        // would then fail.
        activity.mainImageAd = null;
        activity.mTvRam = null;
        activity.mTvSpace = null;
        activity.mTvRamSize = null;
        activity.mTvSpaceSize = null;
        activity.mRlRam = null;
        activity.mRlSpace = null;
        activity.mMainImageMenu = null;
        activity.mMainLlClean = null;
        activity.mMainLlCool = null;
        activity.mMainLlPower = null;
        activity.mDrawerLayout = null;
        activity.mRvDrawer = null;
        activity.mRamCircularprogressbar = null;
    }
}
