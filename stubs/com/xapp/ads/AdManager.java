// Stand-in for the ad network library (com.xapp.ads), which cannot be had here.
// There is no ad network behind it: load and show fill nothing and never call the callback; each
// request is only logged (tag "AdManager").
package com.xapp.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.xapp.ads.nativead.NativeAdViewBinder;

public class AdManager {

    private static AdManager instance;

    private AdManager() {
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** Loads an ad for the request's key. No ad network: nothing is loaded, the callback is not called. */
    public void load(Activity activity, AdRequest request, AdLoadCallback<AdResult> callback) {
        Log.i("AdManager", "load " + request.key + ": no fill");
    }

    /** Shows an ad in the request's container. No ad network: nothing is shown, the callback is not called. */
    public void show(Activity activity, AdRequest request, AdLoadCallback<AdResult> callback) {
        Log.i("AdManager", "show " + request.key + ": no fill");
    }

    /** What to load: the placement key, the container to show it in (may be null) and the view binder. */
    public static class AdRequest {

        private final Context context;
        private final String key;
        private final ViewGroup container;
        private final NativeAdViewBinder viewBinder;

        private AdRequest(AdRequestBuilder builder) {
            this.context = builder.context;
            this.key = builder.key;
            this.container = builder.container;
            this.viewBinder = builder.viewBinder;
        }

        public static class AdRequestBuilder {

            private final Context context;
            private final String key;
            private ViewGroup container;
            private NativeAdViewBinder viewBinder;

            public AdRequestBuilder(Context context, String key) {
                this.context = context;
                this.key = key;
            }

            public AdRequestBuilder setContainer(ViewGroup container) {
                this.container = container;
                return this;
            }

            public AdRequestBuilder setViewBinder(NativeAdViewBinder viewBinder) {
                this.viewBinder = viewBinder;
                return this;
            }

            public AdRequest build() {
                return new AdRequest(this);
            }
        }
    }
}
