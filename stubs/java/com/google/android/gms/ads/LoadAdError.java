// Stand-in for Google Mobile Ads' com.google.android.gms.ads.LoadAdError (play-services-ads).
package com.google.android.gms.ads;

/** Why a load failed. No request is ever answered here, so none is ever made. */
public class LoadAdError extends AdError {
}
