/*
 * Loads banners from the primary network and keeps the last one that loaded, so showAd can move it
 * into another container without a new request. Each loadAd builds a new banner. On success it
 * becomes the kept one, is placed in the given container and the listener is told; a failure keeps
 * the earlier banner and reports onAdFailed. The static place method also serves
 * AlternateBannerAdManager and BannerAdHelper.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * The primary network's banner (Google Mobile Ads), kept once loaded so other screens and list
 * rows can show it again. The slot ("11", "12", ...) names the place on screen; every slot is
 * served by the one ad unit.
 */
public class BannerAdManager {

    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /**
     * A do-nothing default, so events that fire before setAdListener are dropped. The field is
     * read when each event fires, so a listener set after loadAd still hears that load.
     */
    private AdListener listener = new AdListener() {
    };
    private AdView adView;

    /** Screens override the names they use; the others pass on to them. */
    public interface AdListener {
        default void onAdLoaded() {
        }

        /**
         * Load failures arrive here and by default go on to onAdFailedToLoad, so screens may
         * override either name. Overriding this one stops onAdFailedToLoad from being called.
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

        default void onAdImpression() {
        }

        default void onAdClosed() {
        }
    }

    /** Loads a new banner; once it loads it is kept and put into the container. */
    public void loadAd(Context context, final LinearLayout container, String slot) {
        final AdView banner = new AdView(context);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId(AD_UNIT_ID);
        banner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Each successful load replaces the kept banner. An older banner stays wherever it
                // was placed, but getAd no longer returns it and showAd no longer moves it.
                adView = banner;
                place(banner, container);
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                listener.onAdFailed();
            }

            @Override
            public void onAdOpened() {
                listener.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                listener.onAdImpression();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }
        });
        banner.loadAd(new AdRequest.Builder().build());
    }

    public void load(Context context, LinearLayout container, String slot) {
        loadAd(context, container, slot);
    }

    public void loadNextAd(Context context, LinearLayout container, String slot) {
        loadAd(context, container, slot);
    }

    /** Puts the kept banner, if any, into the container. */
    public void showAd(Context context, LinearLayout container, String slot) {
        // A call before any load has succeeded does nothing and leaves the container as it was.
        if (adView != null) {
            place(adView, container);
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

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setListener(AdListener listener) {
        setAdListener(listener);
    }

    /** Moves the banner out of any earlier container into this one, in place of what was there. */
    static void place(View banner, LinearLayout container) {
        // A view can have only one parent, so the banner is detached first. Example: with the kept
        // banner in container A, showAd with B removes it from A, empties B and adds it to B. If B
        // is already its parent, the banner is removed and re-added, and B ends up holding only
        // the banner.
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        // Clears whatever the container held, an earlier banner included, so it ends up showing
        // exactly one banner.
        container.removeAllViews();
        container.addView(banner);
    }
}
