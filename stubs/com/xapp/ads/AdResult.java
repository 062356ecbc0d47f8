// Stand-in for the ad network library (com.xapp.ads), which cannot be had here.
// The result handed to AdLoadCallback.onAdLoaded. The stand-in serves no ads, so none is ever made.
package com.xapp.ads;

public class AdResult {
}
