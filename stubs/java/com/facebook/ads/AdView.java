// Stand-in for Facebook Audience Network's com.facebook.ads.AdView (audience-network-sdk).
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A banner view. Ads never fill here: a load is accepted and never answered, so the listener
 * is never called and the view stays empty.
 */
public class AdView extends RelativeLayout implements Ad {

    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The SDK's loadAd ends in the listener's onAdLoaded or onError; here neither call comes.
     */
    public void loadAd() {
        // No ad server is reachable: the request is accepted and never answered.
    }
}
