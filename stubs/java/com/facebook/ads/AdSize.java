// Stand-in for Facebook Audience Network's com.facebook.ads.AdSize (audience-network-sdk).
package com.facebook.ads;

/** A banner's size: full width, the given height in dp. */
public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
