/*
 * Loads one full-screen ad at a time and reports its life cycle through an InterstitialListener.
 * On a fill, loadAd keeps the ad and hooks a full-screen callback that relays shown, impression
 * and dismissed events. Each event reads the current listener when it fires, so a listener set
 * after loading still hears them. showAd consumes the kept ad, and isLoaded stays false until the
 * next load fills. The static field mirrors the most recent listener across all instances.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The primary network's interstitial (Google Mobile Ads). A load that fills keeps the ad until it
 * is shown; the listener hears of the load, the show and the close.
 */
public class InterstitialAdHelper {

    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /** The listener set last on any instance; AppOpenManager shows no app-open ad before one is set. */
    public static InterstitialListener interstitialListener;

    /**
     * A do-nothing default, so events that arrive before setAdListener meet a listener rather than
     * null.
     */
    InterstitialListener listener = new InterstitialListener() {
    };
    private InterstitialAd interstitialAd;

    /** Screens override the names they use; the others pass on to them. */
    public interface InterstitialListener {
        /**
         * The defaults chain the two naming styles: onAdFailed passes to onAdFailedToLoad and then
         * to onFailed. A screen can override any step, and overriding one stops the rest of its
         * chain.
         */
        default void onAdLoaded() {
            onLoaded();
        }

        default void onAdFailed() {
            onAdFailedToLoad();
        }

        default void onAdFailedToLoad() {
            onFailed();
        }

        default void onAdOpened() {
            onOpened();
        }

        default void onAdClosed() {
            onClosed();
        }

        default void onAdImpression() {
        }

        default void onLoaded() {
        }

        default void onFailed() {
        }

        default void onOpened() {
        }

        default void onClosed() {
        }
    }

    /** The same listener under the other name screens use. */
    public interface AdListener extends InterstitialListener {
    }

    /**
     * Replaces both this instance's listener and the static one. Events from an ad that is already
     * loaded also go to the new listener.
     */
    public void setAdListener(InterstitialListener listener) {
        this.listener = listener;
        interstitialListener = listener;
    }

    public void setListener(InterstitialListener listener) {
        setAdListener(listener);
    }

    public void loadAd(Context context) {
        // The outcome arrives only through the callback below. A second call before it arrives
        // starts another request, and that later fill replaces the kept ad.
        InterstitialAd.load(context, AD_UNIT_ID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The ad is stored before the listener hears onAdLoaded, so a listener
                        // that calls isLoaded or showAd from there sees it.
                        interstitialAd = ad;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                listener.onAdOpened();
                            }

                            @Override
                            public void onAdImpression() {
                                listener.onAdImpression();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                listener.onAdClosed();
                            }
                        });
                        listener.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // The load error is dropped, so the listener learns only that the load
                        // failed. An ad kept from an earlier fill stays in place.
                        listener.onAdFailed();
                    }
                });
    }

    public void load(Context context) {
        loadAd(context);
    }

    /**
     * True from a fill until showAd. The aliases below all give the same answer.
     */
    public boolean isLoaded() {
        return interstitialAd != null;
    }

    public boolean isAdLoaded() {
        return isLoaded();
    }

    public boolean isAdReady() {
        return isLoaded();
    }

    public boolean isReady() {
        return isLoaded();
    }

    /** Shows the loaded ad once; a shown ad is used up. */
    public void showAd(Activity activity) {
        if (interstitialAd != null) {
            InterstitialAd ad = interstitialAd;
            // The field is cleared before show, so a repeat call, or isLoaded asked while the ad
            // is on screen, finds nothing. Another ad needs another loadAd.
            interstitialAd = null;
            ad.show(activity);
        }
    }

    public void show(Activity activity) {
        showAd(activity);
    }
}
