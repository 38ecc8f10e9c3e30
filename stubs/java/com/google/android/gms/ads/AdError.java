// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdError (play-services-ads).
package com.google.android.gms.ads;

/** Why an ad failed. No request is ever answered here, so none is ever made. */
public class AdError {
}
