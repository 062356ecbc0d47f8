// Stand-in for the ad network library (com.xapp.ads), which cannot be had here.
// Maps the parts of a native ad to view ids of the ad layout. The stand-in serves no ads, so the
// ids are only kept.
package com.xapp.ads.nativead;

import android.content.Context;

public class NativeAdViewBinder {

    private final Context context;
    private int layoutId;
    private int iconViewId;
    private int titleId;
    private int bodyId;
    private int callToActionId;
    private int imagePanelId;
    private int imageViewId;
    private int admobMediaViewId;
    private int adChoicesPanelId;
    private int privacyViewId;
    private int mopubPrivacyViewId;

    public NativeAdViewBinder(Context context) {
        this.context = context;
    }

    public NativeAdViewBinder setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NativeAdViewBinder setIconViewId(int iconViewId) {
        this.iconViewId = iconViewId;
        return this;
    }

    public NativeAdViewBinder setTitleId(int titleId) {
        this.titleId = titleId;
        return this;
    }

    public NativeAdViewBinder setBodyId(int bodyId) {
        this.bodyId = bodyId;
        return this;
    }

    public NativeAdViewBinder setCallToActionId(int callToActionId) {
        this.callToActionId = callToActionId;
        return this;
    }

    public NativeAdViewBinder setImagePanelId(int imagePanelId) {
        this.imagePanelId = imagePanelId;
        return this;
    }

    public NativeAdViewBinder setImageViewId(int imageViewId) {
        this.imageViewId = imageViewId;
        return this;
    }

    public NativeAdViewBinder setAdmobMediaViewId(int admobMediaViewId) {
        this.admobMediaViewId = admobMediaViewId;
        return this;
    }

    public NativeAdViewBinder setAdChoicesPanelId(int adChoicesPanelId) {
        this.adChoicesPanelId = adChoicesPanelId;
        return this;
    }

    public NativeAdViewBinder setPrivacyViewId(int privacyViewId) {
        this.privacyViewId = privacyViewId;
        return this;
    }

    public NativeAdViewBinder setMopubPrivacyViewId(int mopubPrivacyViewId) {
        this.mopubPrivacyViewId = mopubPrivacyViewId;
        return this;
    }
}
