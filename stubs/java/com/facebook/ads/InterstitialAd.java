// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAd (audience-network-sdk).
package com.facebook.ads;

import android.content.Context;

/**
 * A full-screen interstitial. Ads never fill here: a load is accepted and never answered, so the
 * listener is never called and there is never an ad to show.
 */
public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The SDK's loadAd ends in the listener's onAdLoaded or onError; here neither call comes.
     */
    public void loadAd() {
        // No ad server is reachable: the request is accepted and never answered.
    }

    /** Shows the loaded ad; false when there is none, which is always so here. */
    public boolean show() {
        // The SDK returns true once a loaded ad is shown.
        return false;
    }
}
