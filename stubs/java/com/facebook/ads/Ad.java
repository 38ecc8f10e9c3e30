// Stand-in for Facebook Audience Network's com.facebook.ads.Ad (audience-network-sdk).
package com.facebook.ads;

/** Any Audience Network ad, as handed to its listener. */
public interface Ad {
}
