package unnamed;

/**
 * The splash and back-press interstitial: the primary network's (InterstitialAdHelper), with its
 * own last-set listener.
 */
public class AdManager extends InterstitialAdHelper {

    /** The listener set last on any instance; AppOpenManager shows no app-open ad before one is set. */
    public static AdListener adListener;

    public interface AdListener extends InterstitialListener {
    }

    /**
     * Sets both this instance's listener and the shared static one, so the static field holds
     * whichever listener was set last, on any instance.
     */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
        adListener = listener;
    }
}
