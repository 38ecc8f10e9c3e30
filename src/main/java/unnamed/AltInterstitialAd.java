/*
 * Loads and shows one full-screen ad from the alternate network and forwards its events to a
 * listener. loadAd starts a request and keeps the ad only once it has loaded; isLoaded and its
 * other names report that, and showAd hands the kept ad over exactly once. The listener is looked
 * up when each event fires, so one set after loadAd still hears that load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * The alternate network's interstitial (Facebook Audience Network). A load that fills keeps the ad
 * until it is shown; the listener hears of the load, the show and the close.
 */
public class AltInterstitialAd {

    private static final String PLACEMENT_ID = "YOUR_PLACEMENT_ID";

    /**
     * A do-nothing default, so events that fire before any setAdListener call are dropped instead
     * of failing on null.
     */
    private AltInterstitialListener listener = new AltInterstitialListener() {
    };
    private InterstitialAd interstitialAd;

    /** The same callbacks as the primary network's interstitial. */
    public interface AltInterstitialListener extends InterstitialAdHelper.InterstitialListener {
    }

    /** The same listener under the other name screens use. */
    public interface AdListener extends AltInterstitialListener {
    }

    public void setAdListener(AltInterstitialListener listener) {
        this.listener = listener;
    }

    public void setListener(AltInterstitialListener listener) {
        setAdListener(listener);
    }

    public void loadAd(Context context) {
        // Each call builds a new ad object, so calling it twice starts two requests, and whichever
        // loads last becomes the kept ad.
        final InterstitialAd ad = new InterstitialAd(context, PLACEMENT_ID);
        ad.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad loaded) {
                // The ad is stored only here, so a failed or pending request leaves isLoaded
                // false, or leaves an earlier loaded ad in place.
                interstitialAd = ad;
                listener.onAdLoaded();
            }

            @Override
            public void onError(Ad failed, AdError adError) {
                listener.onAdFailed();
            }

            @Override
            public void onInterstitialDisplayed(Ad shown) {
                listener.onAdOpened();
            }

            @Override
            public void onLoggingImpression(Ad seen) {
                listener.onAdImpression();
            }

            @Override
            public void onInterstitialDismissed(Ad closed) {
                listener.onAdClosed();
            }

            @Override
            public void onAdClicked(Ad clicked) {
            }
        });
        ad.loadAd();
    }

    public void load(Context context) {
        loadAd(context);
    }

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
            // Cleared before show, so a second call does nothing and isLoaded reads false until
            // the next load succeeds.
            interstitialAd = null;
            ad.show();
        }
    }

    public void show(Activity activity) {
        showAd(activity);
    }
}
