// Stand-in for Facebook Audience Network's com.facebook.ads.AdSettings (audience-network-sdk).
package com.facebook.ads;

import java.util.LinkedHashSet;
import java.util.Set;

/** SDK-wide settings: the devices that are to get test ads. */
public class AdSettings {

    private static final Set<String> testDevices = new LinkedHashSet<>();

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
        // Never read here; the SDK gives the listed devices test ads.
        testDevices.add(deviceIdHash);
    }
}
