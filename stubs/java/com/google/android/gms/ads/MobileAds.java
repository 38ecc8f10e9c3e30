// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (play-services-ads).
package com.google.android.gms.ads;

import android.content.Context;

/** The SDK's start. Without Google Play services there is nothing to start. */
public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
