package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The splash and back-press interstitial (Google Mobile Ads). A load that fills keeps the ad until
 * it is shown; the listener hears of the load, the show and the close.
 */
public class AdManager {

    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /** The listener set last on any instance; AppOpenManager shows no app-open ad before one is set. */
    public static AdListener adListener;

    private AdListener listener = new AdListener() {
    };
    private InterstitialAd interstitialAd;

    public interface AdListener {
        default void onAdLoaded() {
        }

        default void onAdFailed() {
        }

        default void onAdOpened() {
        }

        default void onAdClosed() {
        }
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
        adListener = listener;
    }

    public void loadAd(Context context) {
        InterstitialAd.load(context, AD_UNIT_ID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                listener.onAdOpened();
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
                        listener.onAdFailed();
                    }
                });
    }

    public boolean isAdLoaded() {
        return interstitialAd != null;
    }

    public boolean isLoaded() {
        return isAdLoaded();
    }

    /** Shows the loaded ad once; a shown ad is used up. */
    public void showAd(Activity activity) {
        if (interstitialAd != null) {
            InterstitialAd ad = interstitialAd;
            interstitialAd = null;
            ad.show(activity);
        }
    }
}
