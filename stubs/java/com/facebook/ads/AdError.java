// Stand-in for Facebook Audience Network's com.facebook.ads.AdError (audience-network-sdk).
package com.facebook.ads;

/** Why an ad failed. No request is ever answered here, so none is ever made. */
public class AdError {
}
