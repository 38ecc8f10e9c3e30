/*
 * Loads banners from the alternate network and keeps the last one that loaded, so showAd can move
 * it into another container without a new request. Each loadAd builds a new banner. On success it
 * replaces the kept one and is placed through BannerAdManager.place; a failure keeps the earlier
 * banner and only tells the listener.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * The alternate network's banner (Facebook Audience Network), kept once loaded so other screens
 * and list rows can show it again. The slot ("21") names the place on screen; every slot is served
 * by the one placement.
 */
public class AlternateBannerAdManager {

    private static final String PLACEMENT_ID = "YOUR_PLACEMENT_ID";

    /**
     * A do-nothing default, so callbacks that fire before setAdListener are dropped instead of
     * failing on null; the field is read when each event fires.
     */
    private NativeAdListener listener = new NativeAdListener() {
    };
    private AdView adView;

    /** Screens override the names they use; the others pass on to them. */
    public interface NativeAdListener {
        default void onAdLoaded() {
        }

        /**
         * The manager reports failures through onAdFailed, which by default forwards to
         * onAdFailedToLoad, so a screen may override either name. Overriding onAdFailed stops
         * onAdFailedToLoad from being called.
         */
        default void onAdFailed() {
            onAdFailedToLoad();
        }

        default void onAdFailedToLoad() {
        }

        default void onAdOpened() {
        }

        default void onAdClicked() {
        }

        default void onAdClosed() {
        }
    }

    /** Loads a new banner; once it loads it is kept and put into the container. */
    public void loadAd(Context context, final LinearLayout container, String slot) {
        final AdView banner = new AdView(context, PLACEMENT_ID, AdSize.BANNER_HEIGHT_50);
        banner.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad loaded) {
                // Kept before it is placed, so getAd returns it from the moment it is on screen.
                // An older kept banner is simply replaced and stays wherever it was placed.
                adView = banner;
                BannerAdManager.place(banner, container);
                listener.onAdLoaded();
            }

            @Override
            public void onError(Ad failed, AdError adError) {
                listener.onAdFailed();
            }

            @Override
            public void onAdClicked(Ad clicked) {
                listener.onAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad seen) {
            }
        });
        banner.loadAd();
    }

    public void load(Context context, LinearLayout container, String slot) {
        loadAd(context, container, slot);
    }

    public void loadNextAd(Context context, LinearLayout container, String slot) {
        loadAd(context, container, slot);
    }

    /** Puts the kept banner, if any, into the container. */
    public void showAd(Context context, LinearLayout container, String slot) {
        // Before any banner has loaded, the container is left untouched. Otherwise the one kept
        // banner leaves the container it was in, because a view can have only one parent.
        if (adView != null) {
            BannerAdManager.place(adView, container);
        }
    }

    public void show(Context context, LinearLayout container, String slot) {
        showAd(context, container, slot);
    }

    public void showLoadedAd(Context context, LinearLayout container, String slot) {
        showAd(context, container, slot);
    }

    /** The kept banner, or null while none has loaded. */
    public Object getAd() {
        // Returned as Object, so callers must cast it to com.facebook.ads.AdView to use it.
        return adView;
    }

    public Object getLoadedAd() {
        return getAd();
    }

    public Object getCachedAd() {
        return getAd();
    }

    public Object getAdId() {
        return getAd();
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void setListener(NativeAdListener listener) {
        setAdListener(listener);
    }

    public void setNativeAdListener(NativeAdListener listener) {
        setAdListener(listener);
    }
}
