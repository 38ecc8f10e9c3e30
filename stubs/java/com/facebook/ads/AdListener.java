// Stand-in for Facebook Audience Network's com.facebook.ads.AdListener (audience-network-sdk).
package com.facebook.ads;

/** Told what becomes of an ad's load and of taps on it. */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
