// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView (play-services-ads).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A banner view. Ads never fill here: a load is accepted and never answered, so the listener
 * is never called and the view stays empty.
 */
public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the SDK, which throws when the ad size or unit id is unset, this checks neither.
     */
    public void loadAd(AdRequest adRequest) {
        // No ad server is reachable: the request is accepted and never answered.
    }
}
