// Stand-in for the ad network library (com.xapp.ads), which cannot be had here.
// Called when an ad has loaded. The stand-in serves no ads, so it is never called.
package com.xapp.ads;

public interface AdLoadCallback<T> {

    void onAdLoaded(T result);
}
