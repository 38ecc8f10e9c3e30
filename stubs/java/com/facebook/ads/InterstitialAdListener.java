// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAdListener (audience-network-sdk).
package com.facebook.ads;

/** Also told when a loaded interstitial is shown and dismissed. */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
