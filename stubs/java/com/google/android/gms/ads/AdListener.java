// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener (play-services-ads).
package com.google.android.gms.ads;

/** Told what becomes of a banner's load and of taps on it. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onAdClosed() {
    }
}
