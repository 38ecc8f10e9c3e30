// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (play-services-ads).
package com.google.android.gms.ads;

/** One ad request. It carries no targeting here. */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
