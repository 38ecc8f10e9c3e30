/*
 * Loads a fresh bottom banner into a screen's container on each call and keeps no reference to it.
 * The container is cleared and filled only when the load succeeds, through BannerAdManager.place,
 * so a failed load leaves whatever the container already showed. The many show and load names are
 * plain aliases: one set calls loadBanner, the other loadAltBanner.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * A screen's own bottom banner: loadBanner from the primary network (Google Mobile Ads),
 * loadAltBanner from the alternate one (Facebook Audience Network). The banner goes into the
 * container only once it loads; the screens' other names for the two call them.
 */
public class BannerAdHelper {

    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private static final String PLACEMENT_ID = "YOUR_PLACEMENT_ID";

    /**
     * Nothing is cached, so calling this twice starts two requests. Whichever loads last ends up
     * in the container, because place clears it first.
     */
    public void loadBanner(Context context, final LinearLayout container) {
        final AdView banner = new AdView(context);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId(AD_UNIT_ID);
        // Only onAdLoaded is overridden, so failures and the other events of this banner go
        // unreported.
        banner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                BannerAdManager.place(banner, container);
            }
        });
        banner.loadAd(new AdRequest.Builder().build());
    }

    public void loadAltBanner(Context context, final LinearLayout container) {
        final com.facebook.ads.AdView banner = new com.facebook.ads.AdView(context, PLACEMENT_ID,
                com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        // The alternate network's listener is an interface, so every callback has to be written
        // out, but only a successful load does anything.
        banner.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad loaded) {
                BannerAdManager.place(banner, container);
            }

            @Override
            public void onError(Ad failed, AdError adError) {
            }

            @Override
            public void onAdClicked(Ad clicked) {
            }

            @Override
            public void onLoggingImpression(Ad seen) {
            }
        });
        banner.loadAd();
    }

    public void loadBannerAd(Context context, LinearLayout container) {
        loadBanner(context, container);
    }

    /**
     * Starts a new load rather than showing a kept banner, as every other show name in this class
     * does.
     */
    public void showBanner(Context context, LinearLayout container) {
        loadBanner(context, container);
    }

    public void showDefault(Context context, LinearLayout container) {
        loadBanner(context, container);
    }

    public void showPrimaryAd(Context context, LinearLayout container) {
        loadBanner(context, container);
    }

    public void showFirstBanner(Context context, LinearLayout container) {
        loadBanner(context, container);
    }

    public void showPrimaryBanner(Context context, LinearLayout container) {
        loadBanner(context, container);
    }

    public void loadAltBannerAd(Context context, LinearLayout container) {
        loadAltBanner(context, container);
    }

    public void loadAlternateBanner(Context context, LinearLayout container) {
        loadAltBanner(context, container);
    }

    /**
     * Same as loadAltBanner; each alternate-network name below also starts a new load.
     */
    public void showAltBanner(Context context, LinearLayout container) {
        loadAltBanner(context, container);
    }

    public void showAlternate(Context context, LinearLayout container) {
        loadAltBanner(context, container);
    }

    public void showSecondaryAd(Context context, LinearLayout container) {
        loadAltBanner(context, container);
    }

    public void showSecondBanner(Context context, LinearLayout container) {
        loadAltBanner(context, container);
    }

    public void showAlternateBanner(Context context, LinearLayout container) {
        loadAltBanner(context, container);
    }
}
